package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class HostUriHandler(
    private val uri: Uri,
) : DeepLinkRouter(uri) {
    init {
        val appUri = Uri.parse("waugapp://hosts")
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelapp\\.example\\/?(ko|en|ja)?/hosts/(\\d+)") {
            resolveHostUri(appUri, it)
        }
    }

    private fun resolveHostUri(
        appUri: Uri,
        matchResult: MatchResult,
    ): String? {
        val hostId = extractHostId(matchResult)
        val goodsId = this.uri.getQueryParameter("goodsId")?.let { parseLongOrNull(it) }
        return hostId?.run { handleAndReturn(appUri) { buildHostUri(this@run, goodsId) } }
    }

    /**
     * Group 4 is the digits after /hosts/, because groups 1 to 3 are the scheme, subdomain and
     * language.
     */
    private fun extractHostId(matchResult: MatchResult): Long? = parseLongOrNull(matchResult.groupValues[4])

    companion object {
        internal fun Uri.Builder.buildHostUri(
            hostId: Long,
            goodsId: Long?,
        ) {
            appendPath("$hostId")
            // goodsId is optional; when absent or not parsed, the link carries only the host id.
            if (goodsId != null) {
                appendQueryParameter("goodsId", "$goodsId")
            }
        }
    }
}
