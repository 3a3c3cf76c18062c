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
        // The older area screens (push): an area's detail (its filter's categories, price range and sights) and its
        // activities, as the newer area goods call answers them (sortType for sortKey).
        Route("GET", "/v1/area/{areaId:\\d+}/detail") { r, p -> areaDetail(p.getValue("areaId").toLong(), state.currencyOf(r)) },
        Route("GET", "/v1/area/{areaId:\\d+}/goods") { r, p ->
            areaGoods(r.copy(query = r.query + ("sortKey" to r.query["sortType"].orEmpty())), p.getValue("areaId").toLong())
        },
        // the older area home's sections: its themes, best sellers per category, magazines; the area's place for tracking
        Route("GET", "/v1/area/{areaId:\\d+}/themes") { r, p ->
            val areaId = p.getValue("areaId").toLong()
            val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
            routes.ok(state.themes.filter { areaId in it.areaIds }.take(size).map { themeJson(it, r) })
        },
        // the older home's theme row: every theme
        Route("GET", "/v1/themes") { r, _ -> routes.ok(state.themes.map { themeJson(it, r) }) },
        Route("GET", "/v1/area/{areaId:\\d+}/category/top3") { r, p -> areaCategoryTop3(r, p.getValue("areaId").toLong()) },
        Route("GET", "/v1/area/{areaId:\\d+}/magazines") { r, p -> answerOf(r, "/v1/magazines", p) },
        Route("GET", "/v1/marketing/{areaId:\\d+}/area") { _, p -> marketingArea(p.getValue("areaId").toLong()) },
        Route("GET", "/v1/marketing/{goodId:\\d+}/activity") { _, p -> marketingActivity(p.getValue("goodId").toLong()) },
        // the older area map: the area's activities its list's filter keeps (they keep no coordinates: each at 0, 0)
        Route("GET", "/v1/area/{areaId:\\d+}/map/meta") { r, p -> areaMapMeta(r, p.getValue("areaId").toLong()) },
        // the promotions screen: the banners of a banner group
        Route("GET", "/v1/magazine") { r, _ -> bannerGroup(r.query["id"].orEmpty()) },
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
     * maxPrice, sightsIds: those near the sights), newest first for sortKey NEW, the lowest (MIN) or highest (MAX) sale
     * price first, else the most bought first; count is their number.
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
                state.convert(g.salePrice, "USD", state.currencyOf(r)).let { p -> (minPrice == null || p >= minPrice) && (maxPrice == null || p <= maxPrice) } &&
                (nearSights == null || g.id in nearSights)
        }
        val sorted = when (r.query["sortKey"]) {
            "NEW" -> found.sortedByDescending { it.addedAt }
            "MIN" -> found.sortedBy { it.salePrice }
            "MAX" -> found.sortedByDescending { it.salePrice }
            else -> found.sortedByDescending { it.buyCount }
        }
        return routes.page(r, sorted.map(routes.wishedGoodsJson(r)))
    }

    /** The area's activities the filter keeps (as [areaGoods] narrows them, all on one page), each at 0, 0: the goods keep no coordinates. */
    private fun areaMapMeta(r: Request, areaId: Long): Response {
        val found = areaGoods(r.copy(query = r.query - "page" + ("size" to Int.MAX_VALUE.toString())), areaId)
        @Suppress("UNCHECKED_CAST")
        val goods = (found.body as Map<String, Any?>)["data"] as? List<Map<String, Any?>> ?: return found
        return routes.ok(goods.map { mapOf("goodsId" to it["goodsId"], "lat" to 0.0, "lng" to 0.0, "categoryImage" to "") })
    }

    /** An area with the categories of its activities, their highest sale price (in currency [c]) and its sights. */
    private fun areaDetail(areaId: Long, c: String): Response {
        val area = state.areas.firstOrNull { it.id == areaId } ?: return routes.error(404, "no area $areaId")
        val goods = state.goods.filter { it.areaId == areaId }
        return routes.ok(mapOf(
            "id" to area.id, "title" to area.title, "lat" to 0.0, "lng" to 0.0, "mobileImage" to "", "symbol" to state.symbolOf(c), "decimalPoint" to 2,
            "maxPrice" to state.convert(goods.maxOfOrNull { it.salePrice } ?: 0.0, "USD", c),
            "categories" to state.categories.filter { c -> goods.any { it.categoryId == c.id } }
                .map { mapOf("id" to it.id, "value" to it.name, "depth" to 1, "imgDefault" to "", "taxonomies" to emptyList<Any>()) },
            "areaSights" to state.sights.filter { it.areaId == areaId }
                .map { mapOf("id" to it.id, "sightsName" to it.name, "pcCoverImage" to "", "mobileCoverImage" to "") },
        ))
    }

    /** The three most bought activities of each category that has activities in the area. */
    private fun areaCategoryTop3(r: Request, areaId: Long): Response {
        if (state.areas.none { it.id == areaId }) return routes.error(404, "no area $areaId")
        val goods = state.goods.filter { it.areaId == areaId }
        return routes.ok(mapOf("areaImage" to "", "categoryGoods" to state.categories.mapNotNull { c ->
            goods.filter { it.categoryId == c.id }.sortedByDescending { it.buyCount }.take(3).takeIf { it.isNotEmpty() }
                ?.let { mapOf("categoryId" to c.id, "categoryTitle" to c.name, "goodCards" to it.map(routes.wishedGoodsJson(r))) }
        }))
    }

    /** Where goods lie and what they are: their area, country, continent and category. */
    private fun marketingActivity(goodsId: Long): Response {
        val g = state.goods.firstOrNull { it.id == goodsId } ?: return routes.error(404, "no goods $goodsId")
        val area = state.areas.firstOrNull { it.id == g.areaId }
        val country = state.countries.firstOrNull { it.id == area?.countryId }
        val category = state.categories.firstOrNull { it.id == g.categoryId }
        return routes.ok(mapOf("activityId" to g.id, "activityName" to g.name, "areaIds" to listOfNotNull(area?.id), "areaNames" to listOfNotNull(area?.title),
            "countryIds" to listOfNotNull(country?.id), "countryNames" to listOfNotNull(country?.name),
            "continentIds" to listOfNotNull(area?.let { a -> state.countries.map { it.continent }.distinct().indexOf(a.continent) + 1L }),
            "continentNames" to listOfNotNull(area?.continent), "categoryIds" to listOfNotNull(category?.id), "categoryNames" to listOfNotNull(category?.name)))
    }

    /** Where an area lies: its country and continent. */
    private fun marketingArea(areaId: Long): Response {
        val area = state.areas.firstOrNull { it.id == areaId } ?: return routes.error(404, "no area $areaId")
        val country = state.countries.firstOrNull { it.id == area.countryId }
        val continents = state.countries.map { it.continent }.distinct()
        return routes.ok(mapOf("areaId" to area.id, "areaName" to area.title, "countryId" to area.countryId, "countryName" to country?.name.orEmpty(),
            "continentId" to continents.indexOf(area.continent) + 1L, "continentName" to area.continent))
    }

    /**
     * An area's best sellers, as its ranking sheet asks for them: a tab per category that has
     * activities in the area (in the catalog's order), each with them most bought first.
     */
    internal fun areaBestSellers(r: Request, areaId: String): Response {
        val area = state.areas.firstOrNull { it.id.toString() == areaId } ?: return routes.error(404, "no area $areaId")
        val goods = state.goods.filter { it.areaId == area.id }
        val contents = state.categories.mapNotNull { c ->
            goods.filter { it.categoryId == c.id }.sortedByDescending { it.buyCount }.takeIf { it.isNotEmpty() }
                ?.let { mapOf("categoryId" to c.id, "categoryName" to c.name, "activities" to it.map(routes.wishedGoodsJson(r))) }
        }
        return routes.ok(mapOf("id" to area.id, "type" to "BEST_SELLER", "contents" to contents))
    }

    /**
     * The banners of one banner group, as the promotions screen lists them: a group is the banners
     * of one code, named by the id of its first banner.
     */
    private fun bannerGroup(id: String): Response {
        val first = state.banners.firstOrNull { it.id.toString() == id } ?: return routes.error(404, "no banner group $id")
        val group = state.banners.filter { it.code == first.code }
        if (group.first() != first) return routes.error(404, "no banner group $id")
        return routes.ok(group.map {
            mapOf("id" to it.id, "title" to it.title, "link" to it.link, "rollingTime" to 3, "isAdvertise" to false,
                "bannerType" to "IMAGE", "media" to mapOf("type" to "IMAGE", "url" to ""))
        })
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
