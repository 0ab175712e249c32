// Stand-in for Firebase Auth (not served; needs Google's servers): signing in
// with a credential that carries a Facebook token succeeds locally and makes a current user; a
// credential without a token fails the Task. signOut clears the user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("credential carries no Facebook access token"));
        }
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    // The app never adds a listener, so there is none to remove.
    public void removeAuthStateListener(AuthStateListener listener) {
    }
}
