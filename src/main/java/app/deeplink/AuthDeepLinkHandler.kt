/*
 * Opens the auth main screen for any link sent to this handler, passing 0 as the second argument
 * and always reporting Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult

class AuthDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openAuth(context) }
    }

    companion object {
        /**
         * Unlike the other helpers here, this one is public and can be called from outside the
         * class.
         */
        fun openAuth(context: Context): LandingResult {
            AuthMainActivity.start(context, 0)
            return LandingResult.Handled
        }
    }
}
