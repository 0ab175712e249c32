// Stand-in for MoPub's ad renderer type (MoPub's service is gone): no ads are served,
// so a renderer is only registered, never asked to render.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
