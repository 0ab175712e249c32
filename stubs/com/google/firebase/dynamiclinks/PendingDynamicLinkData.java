// Stand-in for Firebase Dynamic Links' received-link data (not served): the link
// the starting intent carries (null when it carries none).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
