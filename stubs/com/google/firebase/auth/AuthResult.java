// Stand-in for Firebase Auth's sign-in result (not served): the app only checks that the Task
// holding it succeeded.
package com.google.firebase.auth;

public class AuthResult {
}
