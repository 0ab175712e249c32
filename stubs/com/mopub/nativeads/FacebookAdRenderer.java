// Stand-in for MoPub's Facebook Audience Network renderer (MoPub's service is gone): no ads
// are served, so it never renders.
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {
    public FacebookAdRenderer(ViewBinder viewBinder) {
    }
}
