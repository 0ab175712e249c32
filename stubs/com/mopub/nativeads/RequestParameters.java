// Stand-in for MoPub's ad request parameters (MoPub's service is gone): the keywords.
package com.mopub.nativeads;

public final class RequestParameters {
    String keywords;

    public static final class Builder {
        private final RequestParameters p = new RequestParameters();

        public Builder keywords(String keywords) {
            p.keywords = keywords;
            return this;
        }

        public RequestParameters build() {
            return p;
        }
    }
}
