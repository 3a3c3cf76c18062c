/*
 * Opens the nearby activities screen. The link's path and query are never read, so every link
 * routed here is reported Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.welriVia.WelriViaActivity
import deeplink.DeepLinkHandler

class WelriViaDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 근처 엑티비티
         */

        private fun openWelriVia(
            context: Context,
        ): LandingResult {

            // 근처 액티비티 화면
            WelriViaActivity.launcher.start(context)

            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        // The screen is started from the context alone, without arguments taken from the link.
        registerHandler("") { openWelriVia(context) }
    }
}
