package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class AreaLinkRouter(uri: Uri) : DeepLinkRouter(uri) {

    init {
        val appUri = Uri.parse("waugapp://areas")

        // The $ ends this pattern right after the area id, so /areas/12/categories/3 does not
        // match it. The other three area patterns have no end anchor.
        val areaDetailsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/areas/(\\d+)$"
        registerHandler(areaDetailsUriRegex) { resolveAreaDetailLink(this, appUri, it) }

        // Group 5 accepts digits or word text, as in /areas/12/categories/beach. The handler
        // branches on whether that text parses to a Long.
        val areaCategoryDetailsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/areas/(\\d+)/categories/(\\d+|\\w+)"
        // A missing parameter, or any exception thrown by the lookup, leaves an empty string.
        // Every builder treats an empty string as no sortKey.
        val sortKey = runCatching { uri.getQueryParameter("sortKey") }.getOrNull() ?: ""
        registerHandler(areaCategoryDetailsUriRegex) { resolveAreaCategoryLink(this, appUri, sortKey, it) }

        val areaSightDetailsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/areas/(\\d+)/areaSights/(\\d+)"
        registerHandler(areaSightDetailsUriRegex) { resolveAreaSightLink(this, appUri, sortKey, it) }

        val areaSearchDetailsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/areas/(\\d+)/search"
        // This handler gets the incoming uri itself because it reads the q parameter at resolve
        // time.
        registerHandler(areaSearchDetailsUriRegex) { resolveAreaSearchLink(this, uri, appUri, it) }
    }

    fun MatchResult.parseAreaIdGroup(): Long? {
        val idText = groupValues[4]
        return parseLongOrDefault(idText)
    }

    /**
     * Group 5 is the category id for category links and the areaSights id for sight links.
     */
    fun MatchResult.parseCategoryIdGroup(): Long? {
        val categoryIdText = groupValues[5]
        return parseLongOrDefault(categoryIdText)
    }

    companion object {
        private fun resolveAreaDetailLink(router: AreaLinkRouter, appUri: Uri, result: MatchResult): String? {
            // The let returns null when no area id parses, so no app link is built.
            return with(router) { result.parseAreaIdGroup() }?.let { areaId ->
                router.handleAndReturn(appUri) {
                    appendAreaPath(areaId = areaId)
                }
            }
        }

        private fun resolveAreaCategoryLink(
            router: AreaLinkRouter,
            appUri: Uri,
            sortKey: String,
            result: MatchResult
        ): String? {
            val areaId = with(router) { result.parseAreaIdGroup() }
            val categoryId = with(router) { result.parseCategoryIdGroup() }

            // For /areas/12/categories/3?sortKey=price the builder receives 12, categories and 3
            // plus sortKey=price. If group 5 yields no Long, only 12 and categories are appended.
            return when {
                areaId != null && categoryId == null -> {
                    router.handleAndReturn(appUri) {
                        appendSybeRelPath(areaId = areaId, sortKey = sortKey)
                    }
                }
                areaId != null && categoryId != null -> {
                    router.handleAndReturn(appUri) {
                        appendAreaCategoryPath(areaId = areaId, categoryId = categoryId, sortKey = sortKey)
                    }
                }
                else -> null
            }
        }

        private fun resolveAreaSightLink(
            router: AreaLinkRouter,
            appUri: Uri,
            sortKey: String,
            result: MatchResult
        ): String? {
            val areaId = with(router) { result.parseAreaIdGroup() }
            val categoryId = with(router) { result.parseCategoryIdGroup() }

            // Group 5 is the sight id here. When it yields no Long, the link falls back to the
            // area id segment alone, without sortKey.
            return when {
                areaId != null && categoryId == null -> {
                    router.handleAndReturn(appUri) {
                        appendAreaIdSegment(areaId = areaId)
                    }
                }
                areaId != null && categoryId != null -> {
                    router.handleAndReturn(appUri) {
                        appendAreaSightPath(areaId = areaId, sightId = categoryId, sortKey = sortKey)
                    }
                }
                else -> null
            }
        }

        private fun resolveAreaSearchLink(
            router: AreaLinkRouter,
            uri: Uri,
            appUri: Uri,
            result: MatchResult
        ): String? {
            val areaId = with(router) { result.parseAreaIdGroup() }
            val queryText = uri.getQueryParameter("q")
            // With no q parameter the area's search root is built. Otherwise the second branch
            // runs with a non-null queryText, so ?q=tower on area 12 appends 12 and search plus
            // q=tower.
            return when {
                areaId != null && queryText == null -> {
                    router.handleAndReturn(appUri) { appendAreaSearchRootPath(areaId = areaId) }
                }
                areaId != null -> {
                    router.handleAndReturn(appUri) {
                        appendAreaSearchQueryPath(areaId = areaId, queryText = queryText)
                    }
                }
                else -> null
            }
        }

        private fun Uri.Builder.appendAreaPath(areaId: Long): Uri.Builder {
            return appendPath(areaId.toString())
        }

        /**
         * Builds the area id and the categories segment with no category id. The sortKey query is
         * added only when sortKey is not empty.
         */
        private fun Uri.Builder.appendSybeRelPath(areaId: Long, sortKey: String): Uri.Builder {
            appendPath(areaId.toString())
            appendPath("categories")
            if (sortKey.isNotEmpty()) {
                appendQueryParameter("sortKey", sortKey)
            }
            return this
        }

        private fun Uri.Builder.appendAreaCategoryPath(
            areaId: Long,
            categoryId: Long,
            sortKey: String
        ): Uri.Builder {
            appendPath(areaId.toString())
            appendPath("categories")
            appendPath(categoryId.toString())
            if (sortKey.isNotEmpty()) {
                appendQueryParameter("sortKey", sortKey)
            }
            return this
        }

        private fun Uri.Builder.appendAreaSightPath(
            areaId: Long,
            sightId: Long,
            sortKey: String
        ): Uri.Builder {
            appendPath(areaId.toString())
            appendPath("areaSights")
            appendPath(sightId.toString())
            if (sortKey.isNotEmpty()) {
                appendQueryParameter("sortKey", sortKey)
            }
            return this
        }

        private fun Uri.Builder.appendAreaIdSegment(areaId: Long): Uri.Builder {
            return appendPath(areaId.toString())
        }

        private fun Uri.Builder.appendAreaSearchRootPath(areaId: Long): Uri.Builder {
            appendPath(areaId.toString())
            appendPath("search")
            return this
        }

        private fun Uri.Builder.appendAreaSearchQueryPath(
            areaId: Long,
            queryText: String?
        ): Uri.Builder {
            appendPath(areaId.toString())
            appendPath("search")
            // queryText is non-null here, because the caller takes this path only after handling
            // the null case.
            appendQueryParameter("q", queryText)
            return this
        }
    }
}
