/*
 * Converts search web links into the app search URI, copying the keyword plus parent category,
 * child category and area filters. Each value is read inside its own runCatching, so a malformed
 * one becomes null and drops only that filter instead of throwing.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class SearchRoute(uri: Uri) : DeepLinkRouter(uri) {

    private fun Uri.buildSearchUri(appUri: Uri, matchResult: MatchResult): String {
        val keyword = runCatching {
            getQueryParameter("keyword")
        }.getOrNull()

        val parentCategoryId = runCatching {
            getQueryParameter("parentCategoryId")?.toLong()
        }.getOrNull()

        // One bad element discards the whole list: childCategoryIds=3,x,5 or 3,,5 yields null
        // because toLong throws on x or on the empty string.
        val childCategoryIds = runCatching {
            getQueryParameter("childCategoryIds")
                ?.split(",")
                ?.map { it.toLong() }
        }.getOrNull()

        val areaIds = runCatching {
            getQueryParameter("areaIds")
                ?.split(",")
                ?.map { it.toLong() }
        }.getOrNull()

        // An empty keyword still counts as present. Only a missing keyword returns the bare search
        // URI, and then no filters are added even when they parsed.
        return if (keyword != null) {
            handleAndReturn(appUri) {
                appendQueryParameter("keyword", keyword)
                parentCategoryId?.let {
                    appendQueryParameter("parentCategoryId", parentCategoryId.toString())
                }
                childCategoryIds?.let {
                    appendQueryParameter("childCategoryIds", childCategoryIds.joinToString(","))
                }
                areaIds?.let {
                    appendQueryParameter("areaIds", areaIds.joinToString(","))
                }
            }
        } else {
            appUri.toString()
        }
    }

    init {
        val appUri = Uri.parse("waugapp://search")

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/search") { matchResult ->
            uri.buildSearchUri(appUri, matchResult)
        }
    }

    companion object
}
