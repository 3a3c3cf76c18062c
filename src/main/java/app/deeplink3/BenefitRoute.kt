/*
 * Maps any web link matching the benefits pattern to the fixed app benefits URI string, ignoring
 * the incoming link's path and query.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class BenefitRoute(uri: Uri) : DeepLinkRouter(uri) {

    private fun Uri.uriString(matchResult: MatchResult) =
        toString()

    init {
        val appUri = Uri.parse("waugapp://benefits")

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/benefits") { matchResult ->
            appUri.uriString(matchResult)
        }
    }

    companion object
}
