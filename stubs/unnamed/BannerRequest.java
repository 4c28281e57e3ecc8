package unnamed;

import android.os.Bundle;

/** Stand-in for the mobile ads SDK's ad request: it only carries the extras added to it, which the placeholder banner does not use. Not the real SDK. */
public final class BannerRequest {
    public final Bundle extras;

    public BannerRequest(Bundle extras) {
        this.extras = extras;
    }

    public static final class Builder {
        private final Bundle extras = new Bundle();

        public Builder addExtrasBundle(Bundle extras) {
            this.extras.putAll(extras);
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(extras);
        }
    }
}
