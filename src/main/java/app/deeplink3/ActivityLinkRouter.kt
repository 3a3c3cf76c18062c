package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class ActivityLinkRouter(uri: Uri) : DeepLinkRouter(uri) {

    init {
        val appUri = Uri.parse("waugapp://activities")

        val goodsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/goods/(\\d+)"
        registerHandler(goodsUriRegex) { resolveGoodsLink(this, appUri, it) }

        val activitiesUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/activities/(\\d+)"
        registerHandler(activitiesUriRegex) { resolveActivityLink(this, appUri, it) }
    }

    fun MatchResult.parseIdGroup(): Long? {
        val idText = groupValues[4]
        return parseLongOrDefault(idText)
    }

    companion object {
        private fun resolveGoodsLink(
            router: ActivityLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String? {
            val id = with(router) { result.parseIdGroup() }
            return if (id != null) {
                // Goods and activity links both append only the id, so goods 77 and activity 77
                // build the same segment under appUri.
                router.handleAndReturn(appUri) { appendGoodsIdPath(id = id) }
            } else {
                null
            }
        }

        private fun resolveActivityLink(
            router: ActivityLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String? {
            val id = with(router) { result.parseIdGroup() }
            return if (id != null) {
                router.handleAndReturn(appUri) { appendActivityIdPath(id = id) }
            } else {
                null
            }
        }

        private fun Uri.Builder.appendGoodsIdPath(id: Long): Uri.Builder {
            return appendPath(id.toString())
        }

        private fun Uri.Builder.appendActivityIdPath(id: Long): Uri.Builder {
            return appendPath(id.toString())
        }
    }
}
