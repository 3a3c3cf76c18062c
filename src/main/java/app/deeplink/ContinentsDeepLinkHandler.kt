/*
 * Opens the continents screen for a category id taken from the first path segment of links shaped
 * like /7/continents.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.continentsByCategoryId.ContinentsByCategoryIdActivity

class ContinentsDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("^/(\\d+)/continents$") { handleContinents(this, data, context) }
    }

    companion object {
        private fun handleContinents(
            linkHandler: ContinentsDeepLinkHandler,
            uri: Uri,
            context: Context
        ): LandingResult {
            // parseLongOrDefault is called inside with(linkHandler), which is why the companion
            // needs the instance passed in. A null result skips the start and yields NotHandled,
            // while /7/continents starts the screen with 7.
            return uri.pathSegments.first()
                .let { with(linkHandler) { it.parseLongOrDefault() } }
                ?.also { ContinentsByCategoryIdActivity.start(context, it) }
                ?.let { LandingResult.Handled }
                ?: LandingResult.NotHandled
        }
    }
}
