// Stand-in for Firebase Dynamic Links' link builder (not served). The long link is
// https://<domain>/?link=<link>&st=<title>&si=<image>; the short link is made locally from it:
// https://<domain>/<CRC of the long link, base 36>, preview = short link + "?d=1". A long link
// with no host or no "link" parameter is not a dynamic link and fails the Task.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Builds every link without a server, and equal long links always give the same short link, since
 * the short path is their CRC.
 */
public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link, longLink;
        private String domain;
        private SocialMetaTagParameters social = new SocialMetaTagParameters();

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters social) {
            this.social = social;
            return this;
        }

        // The app sets no Android parameters, so they add nothing to the link.
        public Builder setAndroidParameters(AndroidParameters android) {
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder b = new Uri.Builder().scheme("https").authority(domain).path("/");
            if (link != null) {
                b.appendQueryParameter("link", link.toString());
            }
            if (social.title != null) {
                b.appendQueryParameter("st", social.title);
            }
            if (social.imageUrl != null) {
                b.appendQueryParameter("si", social.imageUrl.toString());
            }
            return new DynamicLink(b.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri full = longLink != null ? longLink : buildDynamicLink().getUri();
            if (!full.isHierarchical() || full.getHost() == null || full.getHost().isEmpty()
                    || full.getQueryParameter("link") == null) {
                return Tasks.forException(new IllegalArgumentException("not a dynamic link: " + full));
            }
            CRC32 crc = new CRC32();
            crc.update(full.toString().getBytes(StandardCharsets.UTF_8));
            Uri shortLink = Uri.parse("https://" + full.getHost() + "/" + Long.toString(crc.getValue(), 36));
            // Tasks.forResult gives a Task that is already complete, so its listeners need no
            // wait, unlike the library's Task, which completes only when the server answers.
            return Tasks.forResult(new ShortDynamicLink(shortLink, Uri.parse(shortLink + "?d=1")));
        }
    }

    public static final class SocialMetaTagParameters {
        String title;
        Uri imageUrl;

        public static final class Builder {
            private final SocialMetaTagParameters p = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                p.title = title;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                p.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return p;
            }
        }
    }

    public static final class AndroidParameters {
        public static final class Builder {
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}
