package stubs.server

/**
 * The pre-rewrite API of the older Java screens (`kr.co.belrato.waug.api.ApiUrls`, paths under
 * `/legacy/`): plain JSON objects and arrays with snake_case fields, as those screens parse them,
 * each answer computed from the request and [state].
 */
class LegacyRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/legacy/magazine/area") { r, _ -> magazineArea(r) },
        Route("GET", "/legacy/magazine/list") { r, _ -> magazineList(r) },
        Route("GET", "/legacy/theme") { r, _ -> theme(r) },
        Route("GET", "/legacy/theme/goods") { r, _ -> themeGoods(r) },
        // the events, newest (highest id) first
        Route("GET", "/legacy/events") { _, _ ->
            Response(200, state.events.sortedByDescending { it.id }.map { mapOf("idx" to it.id, "code" to it.code, "title" to it.title) })
        },
        Route("POST", "/legacy/mypage") { r, _ -> routes.withMember(r) { m -> updateMypage(r, m) } },
    )

    private fun themeOf(r: Request) = state.themes.firstOrNull { it.id == r.query["theme_idx"]?.toLongOrNull() }

    /** The theme's header (its areas as the tag) and the categories of its goods (no sub-categories). */
    private fun theme(r: Request): Response {
        val theme = themeOf(r) ?: return routes.error(404, "no theme ${r.query["theme_idx"]}")
        val categoryIds = state.goods.filter { it.id in theme.goodsIds }.map { it.categoryId }.toSet()
        return Response(200, mapOf(
            "theme_info" to mapOf(
                "tag" to state.areas.filter { it.id in theme.areaIds }.joinToString(", ") { it.title },
                "title" to theme.title, "sub_title" to theme.subTitle, "img_url" to "",
            ),
            "category_list" to state.categories.filter { it.id in categoryIds }
                .map { mapOf("idx" to it.id, "name" to it.name, "en_name" to it.name, "img_url" to "", "children" to emptyList<Any>()) },
        ))
    }

    /** The theme's goods of the category category_idx (0: all), in the theme's order. */
    private fun themeGoods(r: Request): Response {
        val theme = themeOf(r) ?: return routes.error(404, "no theme ${r.query["theme_idx"]}")
        val categoryIdx = r.query["category_idx"]?.toLongOrNull() ?: 0
        return Response(200, theme.goodsIds.mapNotNull { id -> state.goods.firstOrNull { it.id == id } }
            .filter { categoryIdx == 0L || it.categoryId == categoryIdx }
            .map { mapOf("idx" to it.id, "name" to it.name, "price" to state.convert(it.salePrice, "USD", state.currencyOf(r))) })
    }

    /** Sets the member's language from the form's locale_code when it is given; answers the member's settings. */
    private fun updateMypage(r: Request, m: StandInState.Member): Response {
        r.form["locale_code"]?.takeIf { it.isNotBlank() }?.let { m.localeCode = it }
        return Response(200, mapOf("result" to "success", "locale_code" to m.localeCode))
    }

    /** The area's title and the categories of its magazines. */
    private fun magazineArea(r: Request): Response {
        val area = state.areas.firstOrNull { it.id == r.query["area_idx"]?.toLongOrNull() }
            ?: return routes.error(404, "no area ${r.query["area_idx"]}")
        val categoryIds = state.magazines.filter { it.areaId == area.id }.flatMap { it.categoryIds }.toSet()
        return Response(200, mapOf(
            "area_info" to mapOf("title" to area.title, "title_img" to ""),
            "category_list" to state.categories.filter { it.id in categoryIds }
                .map { mapOf("idx" to it.id, "name" to it.name, "en_name" to it.name, "img_url" to "") },
        ))
    }

    /**
     * One page (from 1, [PAGE_SIZE] a page) of the area's magazines, newest first, of the category
     * category_idx (0: all); a page past the last is empty.
     */
    private fun magazineList(r: Request): Response {
        val areaIdx = r.query["area_idx"]?.toLongOrNull()
        val categoryIdx = r.query["category_idx"]?.toLongOrNull() ?: 0
        val page = r.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val found = state.magazines
            .filter { it.areaId == areaIdx && (categoryIdx == 0L || categoryIdx in it.categoryIds) }
            .sortedByDescending { it.addedAt }
        return Response(200, found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map {
            mapOf("idx" to it.id, "title" to it.title, "sub_title" to "", "editor_name" to it.editorName,
                "view_cnt" to it.viewCount, "title_img" to "")
        })
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
