/*
 * Immutable value holder for an installation response: five fields set once in the constructor and
 * exposed through the base type's getters, with value-based equals and hashCode. The nested
 * Builder collects the same fields through setters, and build() creates a new response from them,
 * leaving any unset field null.
 */
package unnamed;

public final class InstallationResponse extends InstallationResponseBase {

    public final String uri;

    public final String fid;

    public final String refreshToken;

    public final AuthTokenData authToken;

    public final InstallationResponseBase.ResponseCode responseCode;

    public InstallationResponse(String uri, String fid, String refreshToken, AuthTokenData authToken, InstallationResponseBase.ResponseCode responseCode) {
        super();
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getFid() {
        return fid;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public AuthTokenData getAuthToken() {
        return authToken;
    }

    @Override
    public InstallationResponseBase.ResponseCode getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        // Prints every field as it is, including both tokens; null fields appear as "null".
        return "InstallationResponse{" +
                "uri=" + uri +
                ", fid=" + fid +
                ", refreshToken=" + refreshToken +
                ", authToken=" + authToken +
                ", responseCode=" + responseCode +
                "}";
    }

    /**
     * Accepts any InstallationResponseBase and compares through its getters, so this can equal
     * another implementation holding the same values; each comparison is null-safe, and two nulls
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InstallationResponseBase) {
            InstallationResponseBase that = (InstallationResponseBase) o;
            return (this.uri == null ? that.getUri() == null : this.uri.equals(that.getUri()))
                    && (this.fid == null ? that.getFid() == null : this.fid.equals(that.getFid()))
                    && (this.refreshToken == null ? that.getRefreshToken() == null : this.refreshToken.equals(that.getRefreshToken()))
                    && (this.authToken == null ? that.getAuthToken() == null : this.authToken.equals(that.getAuthToken()))
                    && (this.responseCode == null ? that.getResponseCode() == null : this.responseCode.equals(that.getResponseCode()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash,
        // using 0 for null, with int overflow wrapping. With every field null the result is
        // 1000003 to the fifth power, wrapped to 32 bits. The same five fields feed equals, so
        // equal responses hash alike.
        int h = 1;
        h *= 1000003;
        h ^= (uri == null) ? 0 : this.uri.hashCode();
        h *= 1000003;
        h ^= (fid == null) ? 0 : this.fid.hashCode();
        h *= 1000003;
        h ^= (refreshToken == null) ? 0 : this.refreshToken.hashCode();
        h *= 1000003;
        h ^= (authToken == null) ? 0 : this.authToken.hashCode();
        h *= 1000003;
        h ^= (responseCode == null) ? 0 : this.responseCode.hashCode();
        return h;
    }

    /**
     * Mutable and unvalidated: setters may be called in any order or not at all, and one builder
     * can produce several responses, each built from the field values at that moment.
     */
    public static final class Builder extends InstallationResponseBase.InstallationResponseBuilder {
        public String uri;

        public String fid;

        public String refreshToken;

        public AuthTokenData authToken;

        public InstallationResponseBase.ResponseCode responseCode;

        @Override
        public InstallationResponseBuilder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        @Override
        public InstallationResponseBuilder setFid(String fid) {
            this.fid = fid;
            return this;
        }

        @Override
        public InstallationResponseBuilder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        @Override
        public InstallationResponseBuilder setAuthToken(AuthTokenData authToken) {
            this.authToken = authToken;
            return this;
        }

        @Override
        public InstallationResponseBuilder setResponseCode(InstallationResponseBase.ResponseCode responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public InstallationResponseBase build() {
            return new InstallationResponse(
                    uri, fid, refreshToken, authToken, responseCode);
        }
    }
}
