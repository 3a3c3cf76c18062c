/*
 * Starts a Firebase anonymous sign-in only when no user exists and no attempt is pending. The
 * completion listener clears isSigningIn on success or failure, so a later call can retry.
 */
package app.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

internal object AnonymousSignIn {
    private var isSigningIn = false
    fun onSignInComplete(task: Task<AuthResult>) {
        isSigningIn = false
    }

    fun isSignedIn(): Boolean {
        return Firebase.auth.currentUser != null
    }

    fun signInIfNeeded() {
        if (!isSigningIn && !isSignedIn()) {
            isSigningIn = true
            Firebase.auth.signInAnonymously().addOnCompleteListener { onSignInComplete(it) }
        }
    }
}
