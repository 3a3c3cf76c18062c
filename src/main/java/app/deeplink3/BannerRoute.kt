/*
 * Maps a web link matching the banners pattern to the app banners URI. The link's last path
 * segment is passed to handleAndReturn to be appended as a path.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class BannerRoute(uri: Uri) : DeepLinkRouter(uri) {

    /**
     * Yields null without calling handleAndReturn when the incoming link has no path segments.
     */
    private fun Uri.buildFromLastSegment(appUri: Uri, matchResult: MatchResult): String? {
        return lastPathSegment?.let { lastSegment ->
            handleAndReturn(appUri) {
                appendPath(lastSegment)
            }
        }
    }

    init {
        val appUri = Uri.parse("waugapp://banners")

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/banners") { matchResult ->
            uri.buildFromLastSegment(appUri, matchResult)
        }
    }

    companion object
}
