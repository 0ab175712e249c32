// Stand-in for MoPub's ad layout binding (MoPub's service is gone): no ads are served, so no ad
// layout is ever bound and the ids are not kept.
package com.mopub.nativeads;

public final class ViewBinder {
    public static final class Builder {
        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
