// Stand-in for the Facebook SDK's login manager (not served): logOut clears the
// current access token and profile.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
