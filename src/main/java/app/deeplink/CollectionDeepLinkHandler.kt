/*
 * Opens a collection detail screen named by the link's last path segment, once the pattern has
 * limited the path to word characters, hyphens and slashes.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.collection.CollectionDetailActivity

class CollectionDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        // After the first slash, the character class allows at most 1500 characters.
        registerHandler("^/[\\w\\-\\/]{1,1500}$") { handleCollection(data, context) }
    }

    companion object {
        private fun handleCollection(uri: Uri, context: Context): LandingResult {
            // The segment is passed as a string, so /best/beach-trips gives beach-trips.
            return uri.lastPathSegment?.let {
                CollectionDetailActivity.start(context, it)
                LandingResult.Handled
            } ?: LandingResult.NotHandled
        }
    }
}
