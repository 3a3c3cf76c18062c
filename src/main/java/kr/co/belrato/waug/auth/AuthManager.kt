package kr.co.belrato.waug.auth

import android.content.Context
import settings2.AuthTokenHelper

/** The signed-in state, kept as the stored auth token: signed out means no token. */
object AuthManager {

    fun isSignedOut(context: Context): Boolean = AuthTokenHelper.isAuthTokenEmpty(context)

    fun isLoggedIn(context: Context): Boolean = !isSignedOut(context)

    /** The stored auth token under the name the web screens read it by (their login cookie). */
    fun getLoginToken(context: Context): String = AuthTokenHelper.getAuthToken(context)

    /** Stores the auth token a sign-in returned, so the app is signed in from the next check on. */
    fun saveToken(context: Context, token: String) {
        AuthTokenHelper.setAuthToken(context, token)
    }

    /** Forgets the stored token, so the app is signed out from the next check on. */
    fun logout(context: Context) {
        AuthTokenHelper.clearAuthToken(context)
    }
}
