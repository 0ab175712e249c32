// Stand-in for the Facebook SDK's login button, which is not served here (and signs in against
// Facebook's servers). A click signs in, locally, the user named by the JVM system properties
// facebook.user.id (digits) and facebook.user.name: it sets the current access token and profile
// and hands a LoginResult to the login callback last registered with a CallbackManager. With no
// such user set, the callback gets a FacebookException.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.UUID;

public class LoginButton extends Button {
    private String[] permissions = {};

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Callbacks) manager).register(LoginResult.class, callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        String id = System.getProperty("facebook.user.id"), name = System.getProperty("facebook.user.name");
        final FacebookCallback<LoginResult> callback = CallbackManager.Callbacks.last(LoginResult.class);
        if (id == null || !id.matches("\\d+") || name == null || name.isEmpty()) {
            final FacebookException error = new FacebookException("No Facebook user: set the system properties "
                    + "facebook.user.id (digits) and facebook.user.name");
            Log.w("Facebook", error.getMessage());
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
            }
            return true;
        }
        final AccessToken token = new AccessToken(UUID.randomUUID().toString());
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, name, getContext().getPackageName()));
        Log.i("Facebook", "Logged in " + name + " (" + id + "), permissions " + Arrays.toString(permissions));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new LoginResult(token)));
        }
        return true;
    }
}
