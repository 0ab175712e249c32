// Stand-in for Firebase Auth's credential (not served): it carries the Facebook
// access token that FirebaseAuth.signInWithCredential checks.
package com.google.firebase.auth;

public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
