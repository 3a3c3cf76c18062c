/*
 * Opens the settings screen for any link sent to this handler, reading nothing from the Uri, and
 * always reports Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.mypage.settings.SettingsActivity

class SettingsDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openSettings(context) }
    }

    companion object {
        private fun openSettings(context: Context): LandingResult {
            SettingsActivity.start(context)

            return LandingResult.Handled
        }
    }
}
