/*
 * Routes /categories/{id}/continents web links to the app categories URI, appending the id and
 * then a continents segment.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class CategoryContinentsRoute(uri: Uri) : DeepLinkRouter(uri) {

    init {
        val appUri = Uri.parse("waugapp://categories")

        // Only digits match as the id, and because of the end anchor nothing may follow continents
        // except an optional query string, e.g. /categories/12/continents?x=1 matches with 12 in
        // group 4.
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/categories/(\\d+)/continents(\\?.*)?$") { matchResult ->
            parseCategoryId(matchResult)?.let { categoryId ->
                handleAndReturn(appUri) {
                    appendPath(categoryId.toString())
                    appendPath("continents")
                }
            }
        }
    }

    /**
     * Parses the category id captured by the fourth group of the pattern.
     */
    private fun parseCategoryId(matchResult: MatchResult): Long? {
        return matchResult.groupValues[4].parseLongOrDefault()
    }

    companion object
}
