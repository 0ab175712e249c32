// Stand-in for MoPub's native ad listener (MoPub's service is gone).
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
