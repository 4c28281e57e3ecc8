package unnamed;

/** Stand-in for the mobile ads SDK's ad request: the placeholder banner needs nothing from it. Not the real SDK. */
public final class BannerRequest {

    public static final class Builder {
        public BannerRequest build() {
            return new BannerRequest();
        }
    }
}
