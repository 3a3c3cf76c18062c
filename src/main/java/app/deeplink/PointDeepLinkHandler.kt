/*
 * Opens the points screen for links routed to this handler: registerHandlers adds one handler
 * whose block starts PointActivity and always reports the link as Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity
import kr.co.belrato.waug.main.mypage.point.PointActivity
import deeplink.DeepLinkHandler

class PointDeepLinkHandler(
    context: Context,
    data: Uri
) : DeepLinkHandler(context, data) {

    companion object {
        private fun openPoints(context: Context): DeepLinkLandingActivity.LandingResult {
            PointActivity.start(context)
            return DeepLinkLandingActivity.LandingResult.Handled
        }
    }

    override fun registerHandlers(
        context: Context,
        data: Uri
    ) {
        registerHandler("") { openPoints(context) }
    }
}
