package kr.co.belrato.waug.auth

import android.content.Context
import kr.co.belrato.waug.firebase.fcm.MyFirebaseMessagingService
import settings2.AuthTokenHelper

/** The signed-in state, kept as the stored auth token: signed out means no token. */
object AuthManager {

    fun isSignedOut(context: Context): Boolean = AuthTokenHelper.isAuthTokenEmpty(context)

    /** As every caller reads it: true when no one is signed in (the sign-in checks, the web cookies). */
    fun isLoggedIn(context: Context): Boolean = isSignedOut(context)

    /** True when an action needs the user to sign in first (no one is signed in). */
    fun needsSignIn(context: Context): Boolean = isSignedOut(context)

    /** True when a member-only list should ask for sign-in first (no one is signed in). */
    fun shouldShowLogin(context: Context): Boolean = isSignedOut(context)

    /** The stored auth token under the name the web screens read it by (their login cookie). */
    fun getLoginToken(context: Context): String = AuthTokenHelper.getAuthToken(context)

    /** Stores the auth token a sign-in returned, so the app is signed in from the next check on. */
    fun saveToken(context: Context, token: String) {
        AuthTokenHelper.setAuthToken(context, token)
    }

    /**
     * Keeps what the signed-in member's push [topic] (FcmManager.topicFor) says about the member:
     * a "-test" topic marks an FCM test account, which FcmManager.register subscribes accordingly.
     */
    fun saveMember(context: Context, topic: String) {
        AuthTokenHelper.setTestAccount(context, topic.endsWith("-${MyFirebaseMessagingService.PATH_TEST}"))
    }

    /** Stores whether the member accepts marketing push, as the server answered it. */
    fun setPushAccepted(context: Context, accepted: Boolean) {
        AuthTokenHelper.setAcceptMarketing(context, accepted)
    }

    /** Forgets the stored token, so the app is signed out from the next check on. */
    fun logout(context: Context) {
        AuthTokenHelper.clearAuthToken(context)
    }

    /** [logout] under the name the older my-page tab calls. */
    fun signOut(context: Context) = logout(context)

    /** The Authorization header the older push service sends itself: the stored token, as [kr.co.belrato.waug.ApiClient] sends it. */
    @JvmStatic fun getAuthorizationHeader(context: Context): String = "Bearer " + getLoginToken(context)
}
