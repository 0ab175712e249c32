// Stand-in for Firebase Auth's user (not served): the app only checks whether there is one.
package com.google.firebase.auth;

public class FirebaseUser {
}
