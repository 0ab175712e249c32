// Stand-in for Firebase Auth's Facebook provider (not served): wraps a Facebook
// access token into a credential.
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
