/*
 * Maps magazine web links to app links. The list link needs a numeric areaId query parameter and
 * the detail link needs the numeric id from the path; each resolver returns null otherwise. The
 * companion builders set the authority and append the id as one path segment, and each resolver
 * passes its builder to buildAppUri.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class MagazineUriHandler(
    uri: Uri,
) : DeepLinkRouter(uri) {
    init {
        // The trailing (\?.*)?$ lets only a query follow /magazines, so /magazines/5 does not
        // match this list pattern.
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelapp\\.example\\/?(ko|en|ja)?/magazines(\\?.*)?$") {
            resolveMagazineListUri(uri, it)
        }
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelapp\\.example\\/?(ko|en|ja)?/magazines/(\\d+)(\\?.*)?$") {
            resolveMagazineUri(it)
        }
    }

    private fun resolveMagazineListUri(
        uri: Uri,
        matchResult: MatchResult,
    ): String? {
        // A missing areaId gives null, and a non-numeric one throws in toLong, which runCatching
        // turns into null.
        val areaId = uri.runCatching { getQueryParameter("areaId")?.toLong() }.getOrNull()
        return areaId?.run { buildAppUri { buildMagazineListUri(this@run) } }
    }

    private fun resolveMagazineUri(matchResult: MatchResult): String? {
        val magazineId = extractMagazineId(matchResult)
        return magazineId?.run { buildAppUri { buildMagazineUri(this@run) } }
    }

    private fun extractMagazineId(matchResult: MatchResult): Long? = parseLongOrNull(matchResult.groupValues[4])

    companion object {
        internal fun Uri.Builder.buildMagazineListUri(
            magazineListId: Long,
        ) {
            authority("magazinelist")
            appendPath("$magazineListId")
        }

        internal fun Uri.Builder.buildMagazineUri(
            magazineId: Long,
        ) {
            authority("magazines")
            appendPath("$magazineId")
        }
    }
}
