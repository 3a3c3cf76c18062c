// Stand-in for Firebase Authentication's sign-in result (com.google.firebase.auth.AuthResult),
// which the registry does not serve.
package com.google.firebase.auth

interface AuthResult {
    val user: FirebaseUser?
}
