/*
 * Routes /themes/{id} web links to the app themes URI with the numeric theme id appended.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class ThemeRoute(uri: Uri) : DeepLinkRouter(uri) {

    private fun MatchResult.parseThemeId(): Long? {
        // Group 4 holds the digits after themes, since groups 1 to 3 are the optional scheme,
        // subdomain and language, e.g. /themes/305 gives 305.
        return groupValues[4].parseLongOrDefault()
    }

    private fun Uri.buildThemeUri(matchResult: MatchResult): String? {
        return matchResult.parseThemeId()?.let { themeId ->
            handleAndReturn(this) {
                appendPath(themeId.toString())
            }
        }
    }

    init {
        val appUri = Uri.parse("waugapp://themes")

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/themes/(\\d+)") { matchResult ->
            appUri.buildThemeUri(matchResult)
        }
    }

    companion object
}
