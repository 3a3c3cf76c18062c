/*
 * Maps specials web links to the app specials URI. It appends the incoming link's last path
 * segment and forwards the category and sort filters. A link with no path segments yields null.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class SpecialRoute(uri: Uri) : DeepLinkRouter(uri) {

    private fun Uri.buildSpecialUri(appUri: Uri, matchResult: MatchResult): String? {
        val path = lastPathSegment
        // The cat parameter is forwarded under the name categories, while sortKey keeps its name.
        // Both default to empty and are left out when empty.
        val categories = getQueryParameter("cat") ?: ""
        val sortKey = getQueryParameter("sortKey") ?: ""

        return path?.let {
            handleAndReturn(appUri) {
                appendPath(path)
                if (categories.isNotEmpty()) {
                    appendQueryParameter("categories", categories)
                }

                if (sortKey.isNotEmpty()) {
                    appendQueryParameter("sortKey", sortKey)
                }
            }
        }
    }

    init {
        val appUri = Uri.parse("waugapp://specials")

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/specials") { matchResult ->
            uri.buildSpecialUri(appUri, matchResult)
        }
    }

    companion object
}
