package stubs.server

/**
 * The endpoints of the special (promotion) pages that the stand-in backend serves (paths as the
 * app's Retrofit interfaces give them), each answer computed from the request and [state].
 */
class SpecialRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/special/goods") { r, _ -> specialGoods(r) },
        Route("GET", "/v1/special/{specialCode}/goods") { r, p -> olderSpecialGoods(r, p.getValue("specialCode")) },
        Route("GET", "/v1/goods/{goodSectionCode}/sections") { r, p -> sections(r, p.getValue("goodSectionCode")) },
        Route("GET", "/v1/special/{filterCode}/page/categories") { _, p -> categories(p.getValue("filterCode")) },
    )

    /**
     * One page of a special page's goods (query code): value narrows them to the comma-separated
     * category ids it holds, or else to names holding it; goods_sort orders them (RECOMMEND: the
     * page's own order).
     */
    private fun specialGoods(r: Request): Response {
        val code = r.query["code"].orEmpty()
        val special = state.specials.firstOrNull { it.code == code } ?: return routes.error(404, "no special page $code")
        val goods = special.goodsIds.mapNotNull { id -> state.goods.firstOrNull { it.id == id } }
        val value = r.query["value"]?.trim().orEmpty()
        val categoryIds = value.split(',').map { it.trim().toLongOrNull() }.takeIf { value.isNotEmpty() && null !in it }?.filterNotNull()?.toSet()
        val found = when {
            value.isEmpty() -> goods
            categoryIds != null -> goods.filter { it.categoryId in categoryIds }
            else -> goods.filter { it.name.contains(value, ignoreCase = true) }
        }
        return routes.page(r, sorted(found, r.query["goods_sort"]).map(routes.wishedGoodsJson(r)))
    }

    /**
     * The older special screens' page of a special page's goods: specialIds narrows them to the
     * comma-separated category ids it holds, keyword to names holding it; sortKey orders them as
     * goods_sort does above.
     */
    private fun olderSpecialGoods(r: Request, code: String): Response {
        val special = state.specials.firstOrNull { it.code == code } ?: return routes.error(404, "no special page $code")
        val ids = r.query["specialIds"].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toSet()
        val keyword = r.query["keyword"]?.trim().orEmpty()
        val found = special.goodsIds.mapNotNull { id -> state.goods.firstOrNull { it.id == id } }
            .filter { ids.isEmpty() || it.categoryId in ids }
            .filter { keyword.isEmpty() || it.name.contains(keyword, ignoreCase = true) }
        return routes.page(r, sorted(found, r.query["sortKey"]).map(routes.wishedGoodsJson(r)))
    }

    /** Goods in the order a sort key asks (RECOMMEND or none: as given). */
    private fun sorted(found: List<StandInState.Goods>, sortKey: String?): List<StandInState.Goods> = when (sortKey) {
        "NEW" -> found.sortedByDescending { it.addedAt }
        "STAR" -> found.sortedByDescending { it.rate }
        "MIN" -> found.sortedBy { it.salePrice }
        "MAX" -> found.sortedByDescending { it.salePrice }
        "COMMENT" -> found.sortedByDescending { g -> state.reviews.count { it.goodsId == g.id } }
        else -> found
    }

    /** The goods sections of the special pages whose section code is asked: one per page, its goods as cards. */
    private fun sections(r: Request, sectionCode: String): Response =
        routes.ok(state.specials.filter { it.sectionCode == sectionCode }.map { s ->
            mapOf("title" to s.title, "url" to "", "goodCards" to s.goodsIds.mapNotNull { id -> state.goods.firstOrNull { it.id == id } }.map(routes.wishedGoodsJson(r)))
        })

    /** The categories of the goods of the special page whose filter is asked (each one a check box). */
    private fun categories(filterCode: String): Response {
        val special = state.specials.firstOrNull { it.filterCode == filterCode } ?: return routes.error(404, "no special filter $filterCode")
        val ids = special.goodsIds.mapNotNull { id -> state.goods.firstOrNull { it.id == id }?.categoryId }.toSet()
        return routes.ok(mapOf("categories" to state.categories.filter { it.id in ids }.map { c ->
            mapOf("id" to c.id, "title" to c.name, "checkType" to "check", "subCategory" to emptyList<Any>())
        }))
    }
}
