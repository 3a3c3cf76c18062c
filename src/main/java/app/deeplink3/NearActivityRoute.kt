/*
 * Maps any web link matching the near-activities pattern to the fixed app near-activities URI
 * string. Nothing from the incoming link is carried over.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class NearActivityRoute(uri: Uri) : DeepLinkRouter(uri) {

    private fun Uri.uriString(matchResult: MatchResult) =
        toString()

    init {
        val appUri = Uri.parse("waugapp://near-activities")

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/near-activities") { matchResult ->
            appUri.uriString(matchResult)
        }
    }

    companion object
}
