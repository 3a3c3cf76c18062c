// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth,
// com.google.firebase.auth.FirebaseAuth), which the registry does not serve. Only anonymous
// sign-in is used: it creates a local anonymous user kept in memory for the process.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInAnonymously(): Task<AuthResult> {
        val signedIn = currentUser?.takeIf { it.isAnonymous }
            ?: FirebaseUser(uid = UUID.randomUUID().toString().replace("-", ""), isAnonymous = true)
        currentUser = signedIn
        return Tasks.forResult(object : AuthResult {
            override val user: FirebaseUser = signedIn
        })
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
