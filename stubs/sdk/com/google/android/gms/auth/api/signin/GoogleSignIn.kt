// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin), whose
// sign-in runs in Google Play services, which the host doesn't have. Sign-in only: the Google
// account signed in on this device for the app is [account] (a test may switch it, or set null for
// none), with the ID token the app's server looks the account up by.
package com.google.android.gms.auth.api.signin

import android.content.Context

object GoogleSignIn {

    var account: GoogleSignInAccount? = GoogleSignInAccount("google-token-1", "google.user@example.test", "Google User")

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = account
}

class GoogleSignInAccount(val idToken: String?, val email: String?, val displayName: String?)
