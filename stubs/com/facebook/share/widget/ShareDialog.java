// Stand-in for the Facebook SDK's share dialog, which is not served here (and posts through
// Facebook's servers). show() posts the link locally: it is logged (tag "Facebook"), added to
// ShareDialog.posted, and the share callback last registered with a CallbackManager gets success.
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    public static final List<Uri> posted = Collections.synchronizedList(new ArrayList<Uri>());

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Callbacks) manager).register(Sharer.Result.class, callback);
    }

    public static void show(Activity activity, ShareLinkContent content) {
        Profile user = Profile.getCurrentProfile();
        posted.add(content.getContentUrl());
        Log.i("Facebook", "Posted " + content.getContentUrl() + (user != null ? " as " + user.getName() : ""));
        final Sharer.Result result = new Sharer.Result();
        final FacebookCallback<Sharer.Result> callback = CallbackManager.Callbacks.last(Sharer.Result.class);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
        }
    }
}
