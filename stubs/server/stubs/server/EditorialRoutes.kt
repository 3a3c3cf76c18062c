package stubs.server

import com.google.gson.JsonParser

/**
 * The endpoints of the areas' and editorial screens that the stand-in backend serves (paths as the
 * app's Retrofit interfaces give them), each answer computed from the request and [state].
 */
class EditorialRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/areas/{areaIdx:\\d+}/goods") { r, p -> areaGoods(r, p.getValue("areaIdx").toLong()) },
        // The older magazine list (push screens): an area's magazine header and its magazines, as the
        // newer area magazine calls answer them.
        Route("GET", "/v1/magazine/{areaId:\\d+}/info") { r, p -> answerOf(r, "/v1/magazines/categories", p) },
        Route("GET", "/v1/magazines/{areaId:\\d+}") { r, p -> answerOf(r, "/v1/magazines", p) },
        Route("GET", "/v2/themes/{themeId:\\d+}") { r, p -> theme(r, p.getValue("themeId")) },
        // the older theme screen (push)
        Route("GET", "/v1/theme/{themeId:\\d+}/detail") { r, p -> theme(r, p.getValue("themeId")) },
        // An event page by its id, as the event web view asks for its title (the body itself, no envelope).
        Route("GET", "/v1/pages/items/{id:\\d+}") { _, p ->
            state.events.firstOrNull { it.id.toString() == p.getValue("id") }
                ?.let { Response(200, mapOf("title" to it.title, "content" to it.content)) }
                ?: routes.error(404, "no event ${p.getValue("id")}")
        },
    )

    /**
     * One page of an area's activities, narrowed by the JSON filter (categories, minPrice,
     * maxPrice, sightsIds: those near the sights), newest first for sortKey NEW, else the most bought first; count is their number.
     */
    private fun areaGoods(r: Request, areaId: Long): Response {
        if (state.areas.none { it.id == areaId }) return routes.error(404, "no area $areaId")
        val filter = r.query["filter"]?.takeIf { it.isNotBlank() }
            ?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() ?: return routes.error(400, "filter must be a JSON object") }
        val categories = filter?.getAsJsonArray("categories")?.map { it.asLong }?.toSet()
        val minPrice = filter?.get("minPrice")?.asDouble
        val maxPrice = filter?.get("maxPrice")?.asDouble
        val nearSights = filter?.getAsJsonArray("sightsIds")?.map { it.asLong }?.toSet()
            ?.let { ids -> state.sights.filter { it.id in ids }.flatMap { it.goodsIds }.toSet() }
        val found = state.goods.filter { g ->
            g.areaId == areaId && (categories.isNullOrEmpty() || g.categoryId in categories) &&
                (minPrice == null || g.salePrice >= minPrice) && (maxPrice == null || g.salePrice <= maxPrice) &&
                (nearSights == null || g.id in nearSights)
        }
        val sorted = if (r.query["sortKey"] == "NEW") found.sortedByDescending { it.addedAt } else found.sortedByDescending { it.buyCount }
        return routes.page(r, sorted.map(routes.wishedGoodsJson(r)))
    }

    /** The answer [Routes] gives at [path] to this request with [extra] added to its query. */
    private fun answerOf(r: Request, path: String, extra: Map<String, String>): Response {
        val asked = r.copy(path = path, query = r.query + extra)
        return routes.all().firstNotNullOfOrNull { it.match(asked) } ?: routes.error(404, "no route for ${r.method} $path")
    }

    private fun theme(r: Request, id: String): Response =
        state.themes.firstOrNull { it.id.toString() == id }?.let { routes.ok(themeJson(it, r)) } ?: routes.error(404, "no theme $id")

    /** A theme with its activities, in the theme's order. */
    private fun themeJson(t: StandInState.Theme, r: Request) = mapOf(
        "id" to t.id, "title" to t.title, "subTitle" to t.subTitle, "head" to t.title, "mobileImage" to "", "pcImage" to "",
        "areaIds" to t.areaIds, "goods" to t.goodsIds.mapNotNull { id -> state.goods.firstOrNull { it.id == id } }.map(routes.wishedGoodsJson(r)),
    )
}
