package kr.co.belrato.waug.auth

import android.content.Context

/**
 * The sign-in checks of the older API controllers and voucher lists, over the stored auth token
 * that [AuthManager] keeps.
 */
object AuthChecker {

    fun getAuthToken(context: Context): String = AuthManager.getLoginToken(context)

    /** The Authorization header value: "Token " and the stored token, as the current API sends it. */
    fun authorization(context: Context): String = "Token ${getAuthToken(context)}"

    fun isLoggedOut(context: Context): Boolean = AuthManager.isSignedOut(context)

    /** True when nobody is signed in, so a member-only list asks nothing of the server. */
    fun isLoginRequired(context: Context): Boolean = AuthManager.needsSignIn(context)

    /** Forgets the stored token after the server refused it. */
    fun clearAuth(context: Context) = AuthManager.logout(context)

    fun logout(context: Context) = AuthManager.logout(context)
}
