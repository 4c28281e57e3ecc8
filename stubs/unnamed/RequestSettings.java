package unnamed;

import java.util.List;

/** Stand-in for the mobile ads SDK's request configuration (the test devices). Not the real SDK. */
public final class RequestSettings {
    private final List<String> testDeviceIds;

    private RequestSettings(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static final class Builder {
        private List<String> testDeviceIds;

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        public RequestSettings build() {
            return new RequestSettings(testDeviceIds);
        }
    }
}
