/*
 * Opens the profile screen for links routed to this handler: registerHandlers adds one handler
 * whose block starts ProfileActivity and always reports the link as Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity
import kr.co.belrato.waug.main.mypage.profile.ProfileActivity
import deeplink.DeepLinkHandler

class ProfileDeepLinkHandler(
    context: Context,
    data: Uri
) : DeepLinkHandler(context, data) {

    companion object {
        private fun openProfile(context: Context): DeepLinkLandingActivity.LandingResult {
            ProfileActivity.start(context)
            return DeepLinkLandingActivity.LandingResult.Handled
        }
    }

    override fun registerHandlers(
        context: Context,
        data: Uri
    ) {
        registerHandler("") { openProfile(context) }
    }
}
