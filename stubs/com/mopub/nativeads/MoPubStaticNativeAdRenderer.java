// Stand-in for MoPub's native ad renderer (MoPub's service is gone): no ads are served,
// so it never renders.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
