/*
 * Maps events web links to the app events URI, appending the incoming link's last path segment. A
 * link with no path segments gives null.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class EventRoute(uri: Uri) : DeepLinkRouter(uri) {

    private fun Uri.buildEventUri(appUri: Uri, matchResult: MatchResult): String? {
        return lastPathSegment?.let { lastSegment ->
            handleAndReturn(appUri) {
                appendPath(lastSegment)
            }
        }
    }

    init {
        val appUri = Uri.parse("waugapp://events")

        // The pattern captures no event id, so the appended value comes only from lastPathSegment,
        // e.g. /events/42 appends 42.
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/events") { matchResult ->
            uri.buildEventUri(appUri, matchResult)
        }
    }

    companion object
}
