// Stand-in for the Facebook SDK's user profile (not served): the id and name of the
// locally signed-in user; the profile picture is the app's launcher icon (no network here).
package com.facebook;

import android.net.Uri;

public class Profile {
    private static volatile Profile current;
    private final String id;
    private final String name;
    private final String packageName;

    public Profile(String id, String name, String packageName) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("android.resource://" + packageName + "/mipmap/ic_launcher");
    }
}
