/*
 * Opens search prefilled from four optional query parameters: a keyword, a parent category id, and
 * comma-separated lists of child category ids and area ids. It always reports Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import app.search.parameter.SearchScreenParameter
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.search.SearchActivity

class SearchDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { handleSearch(context, data) }
    }

    private fun handleSearch(context: Context, uri: Uri): LandingResult {
        val keyword = runCatching { uri.getQueryParameter("keyword") }.getOrNull()
        val parentCategoryId = runCatching { uri.getQueryParameter("parentCategoryId")?.toLong() }.getOrNull()
        // Each parameter is parsed in its own runCatching, so a bad value nulls only that
        // parameter. Within a list, one bad entry nulls the whole list: childCategoryIds=1,x,3
        // gives null, and so does 1, 2, because the space breaks toLong.
        val childCategoryIds =
            runCatching { uri.getQueryParameter("childCategoryIds")?.split(",")?.map { it.toLong() } }.getOrNull()
        val areaIds = runCatching { uri.getQueryParameter("areaIds")?.split(",")?.map { it.toLong() } }.getOrNull()

        SearchActivity.start(
            context,
            SearchScreenParameter(keyword, parentCategoryId, childCategoryIds, areaIds)
        )
        return LandingResult.Handled
    }

    companion object
}
