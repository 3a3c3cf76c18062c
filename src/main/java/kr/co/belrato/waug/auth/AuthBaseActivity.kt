package kr.co.belrato.waug.auth

import app.base.AppBaseActivity
import app.booking.model.LoginProvider
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.StandardEventCategory
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import settings2.AuthTokenHelper

/**
 * Base of the sign-in and sign-up screens: what happens once the server has accepted a sign-in
 * or sign-up and answered with [AuthDataDTO]. Closing the screen and its result stay with the
 * screen.
 */
abstract class AuthBaseActivity : AppBaseActivity() {

    /**
     * Keeps the token the server issued, so the app counts as signed in from here on, and reports
     * the sign-in (or sign-up when [isSignUp]) with the provider used.
     */
    protected fun signInSuccess(isSignUp: Boolean, loginProvider: LoginProvider, authData: AuthDataDTO) {
        AuthTokenHelper.setAuthToken(this, authData.token)
        val category = if (isSignUp) StandardEventCategory.SIGN_UP else StandardEventCategory.SIGN_IN
        Airbridge.trackEvent(category, loginProvider.value)
    }

    /** Same as [signInSuccess], under the name the social sign-in screen calls. */
    protected fun handleAuthData(isSignUp: Boolean, loginProvider: LoginProvider, authData: AuthDataDTO) =
        signInSuccess(isSignUp, loginProvider, authData)
}
