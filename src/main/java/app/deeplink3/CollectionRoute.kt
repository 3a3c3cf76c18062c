/*
 * Routes /collections/{value} web links to the app collections URI, appending the incoming link's
 * last path segment.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class CollectionRoute(uri: Uri) : DeepLinkRouter(uri) {

    private fun Uri.buildFromLastSegment(appUri: Uri, matchResult: MatchResult): String? {
        return lastPathSegment?.let { lastSegment ->
            handleAndReturn(appUri) {
                appendPath(lastSegment)
            }
        }
    }

    init {
        val appUri = Uri.parse("waugapp://collections")

        // The pattern needs at least one non-space character after /collections/, but the appended
        // value comes from lastPathSegment, e.g. /collections/summer appends summer.
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/collections/(\\S+)") { matchResult ->
            uri.buildFromLastSegment(appUri, matchResult)
        }
    }

    companion object
}
