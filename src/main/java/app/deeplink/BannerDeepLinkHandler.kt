/*
 * Opens the banners screen keyed by the link's last path segment, which is passed as a raw string
 * without parsing.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.banners.BannersActivity

class BannerDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { handleBanner(data, context) }
    }

    companion object {
        private fun handleBanner(uri: Uri, context: Context): LandingResult {
            // lastPathSegment is null only when the path has no segments, which is the one case
            // that yields NotHandled. For example, /spring-sale passes spring-sale.
            return uri.lastPathSegment?.let {
                BannersActivity.start(context, it)
                LandingResult.Handled
            } ?: LandingResult.NotHandled
        }
    }
}
