// Stand-in for Firebase Authentication's user (com.google.firebase.auth.FirebaseUser), which the
// registry does not serve.
package com.google.firebase.auth

class FirebaseUser(
    val uid: String,
    val isAnonymous: Boolean,
)
