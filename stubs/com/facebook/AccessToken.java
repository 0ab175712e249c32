// Stand-in for the Facebook SDK's access token (not served): a local token string,
// set by a LoginButton sign-in and cleared by LoginManager.logOut.
package com.facebook;

public class AccessToken {
    private static volatile AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }
}
