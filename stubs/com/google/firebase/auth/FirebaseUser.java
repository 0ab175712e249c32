// Stand-in for Firebase Auth's user (not served): a local user whose id is made
// from the Facebook token it signed in with.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
