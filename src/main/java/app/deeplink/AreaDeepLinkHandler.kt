/*
 * Routes area links to screens by matching five path patterns, each tied to a handler that reads
 * the leading numeric area id and starts the matching activity. The handlers share parseAreaId,
 * which yields -1 for a missing or non-numeric first segment. Most handlers treat that -1 as
 * NotHandled, but the search handler drops the area id and still opens search. The categories and
 * area-sights handlers also read a trailing id from the last segment and a sortKey that defaults
 * to RECOMMEND.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import app.search.parameter.SearchScreenParameter
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.areas.cyviZo.AreaCyviZoActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.magazines.list.AreaMagazinesActivity
import kr.co.belrato.waug.main.search.SearchActivity

class AreaDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        // The lambdas ignore the regex capture groups and re-parse the Uri themselves, so the ids
        // come from pathSegments.
        registerHandler("^/(\\d+)$") { handleAreaMain(context, data) }
        registerHandler("^/(\\d+)/categories(/\\d+)?$") { handleSybeRel(data, context) }
        registerHandler("^/(\\d+)/areaSights/(\\d+)$") { handleAreaCyviZo(data, context) }
        // Unlike the other patterns, this one has no end anchor, so text after search does not
        // stop a match.
        registerHandler("^/(\\d+)/search") { handleAreaSearch(data, context) }
        registerHandler("^/(\\d+)/magazines$") { handleAreaMagazines(context, data) }
    }

    companion object {
        private fun handleAreaMain(context: Context, uri: Uri): LandingResult {
            val areaId = parseAreaId(uri)

            return if (areaId != -1L) {
                AreaMainActivity.start(context, areaId)
                LandingResult.Handled
            } else {
                LandingResult.NotHandled
            }
        }

        private fun handleSybeRel(uri: Uri, context: Context): LandingResult {
            val areaId = parseAreaId(uri)

            return if (areaId != -1L) {
                // For /12/categories/5 this gives 5. For /12/categories the last segment is the
                // word categories, so toLong throws and the category becomes null.
                val categoryId = try {
                    uri.lastPathSegment?.toLong()
                } catch (_: Exception) {
                    null
                }
                val sortKey = parseSortKey(uri)
                SybeRelActivity.startActivity(context, areaId, categoryId, sortKey)
                LandingResult.Handled
            } else {
                LandingResult.NotHandled
            }
        }

        private fun handleAreaCyviZo(uri: Uri, context: Context): LandingResult {
            val areaId = parseAreaId(uri)

            if (areaId != -1L) {
                // For /12/areaSights/34 this yields 34. A missing or non-numeric last segment
                // becomes -1, and the link is rejected even though the area id parsed.
                val areaSightId = try {
                    uri.lastPathSegment?.toLong() ?: -1L
                } catch (_: Exception) {
                    -1L
                }

                return if (areaSightId != -1L) {
                    val areaCyviZoSortKey = parseSortKey(uri)
                    AreaCyviZoActivity.startActivity(context, areaId, areaSightId, areaCyviZoSortKey)
                    LandingResult.Handled
                } else {
                    LandingResult.NotHandled
                }
            } else {
                return LandingResult.NotHandled
            }
        }

        private fun handleAreaSearch(uri: Uri, context: Context): LandingResult {
            // An unparsable area id becomes null instead of rejecting the link, so this handler
            // always returns Handled.
            val areaIdToUse = parseAreaId(uri).let { if (it == -1L) null else it }
            val searchKeyword = try { uri.getQueryParameter("q") } catch (_: Exception) { null }

            val parameter = SearchScreenParameter(searchKeyword, areaIdFromAreaPage = areaIdToUse)
            SearchActivity.start(context, parameter)
            return LandingResult.Handled
        }

        private fun handleAreaMagazines(context: Context, uri: Uri): LandingResult {
            val areaId = parseAreaId(uri)

            return if (areaId != -1L) {
                AreaMagazinesActivity.start(context, areaId)
                LandingResult.Handled
            } else {
                LandingResult.NotHandled
            }
        }

        // -1 when the first path segment is missing or not a number
        private fun parseAreaId(uri: Uri) = if (uri.pathSegments.isEmpty()) {
            -1L
        } else {
            // toLong also throws for values beyond the Long range, such as a 20-digit segment,
            // which ends up as -1.
            try {
                uri.pathSegments[0].toLong()
            } catch (_: Exception) {
                -1L
            }
        }

        /**
         * A present sortKey is passed on unchanged, in whatever case the link used.
         */
        private fun parseSortKey(uri: Uri) = uri.getQueryParameter("sortKey") ?: "RECOMMEND"
    }
}
