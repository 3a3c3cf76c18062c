package stubs.server

/**
 * The oldest goods page's calls under `/legacy/` (`ApiUrls`): a goods' info, the member's wishlist
 * and the goods' questions, answered from [state].
 */
class LegacyGoodsRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/legacy/goods/info") { r, _ -> info(r) },
        // adding sends good_idx as a form, removing (a DELETE) in the query
        Route("POST", "/legacy/wishlist") { r, _ -> routes.withMember(r) { m -> wish(m, r.form["good_idx"], true) } },
        Route("DELETE", "/legacy/wishlist") { r, _ -> routes.withMember(r) { m -> wish(m, r.query["good_idx"], false) } },
        Route("POST", "/legacy/goods/qna") { r, _ -> routes.withMember(r) { m -> ask(r, m) } },
        Route("PUT", "/legacy/goods/qna") { r, _ -> routes.withMember(r) { m -> edit(r, m) } },
    )

    private fun goodsOf(idx: String?) = state.goods.firstOrNull { it.id == idx?.toLongOrNull() }

    /** The goods good_idx: its fields, two banner images, whether the member wished it, and whether it has options to book. */
    private fun info(r: Request): Response {
        val g = goodsOf(r.query["good_idx"]) ?: return routes.error(404, "no goods ${r.query["good_idx"]}")
        val bookable = state.goodsOptions.any { it.goodsId == g.id }
        return Response(200, fieldsOf(state, g, state.currencyOf(r)) + mapOf(
            "sub_title" to (state.categories.firstOrNull { it.id == g.categoryId }?.name ?: ""), "video_url" to "",
            "is_wished" to (state.memberOf(r)?.let { g.id in state.wishes[it.idx].orEmpty() } ?: false),
            "good_image_list" to (1..2).map { "http://${r.headers["host"]}/images/goods-${g.id}-$it.png" },
            "reservable_date_status" to mapOf("available" to bookable, "message" to if (bookable) "reservable" else "not reservable"),
            "chk_open" to "Y",
        ))
    }

    private fun wish(m: StandInState.Member, idx: String?, add: Boolean): Response {
        val g = goodsOf(idx) ?: return routes.error(404, "no goods $idx")
        val wished = state.wishes.getOrPut(m.idx) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
        if (add) wished += g.id else wished -= g.id
        return Response(200, mapOf("result" to "success", "is_wished" to add))
    }

    /** A new question of the member on the goods good_idx. */
    private fun ask(r: Request, m: StandInState.Member): Response {
        val g = goodsOf(r.form["good_idx"]) ?: return routes.error(404, "no goods ${r.form["good_idx"]}")
        val contents = r.form["contents"].orEmpty()
        if (contents.isBlank()) return routes.error(400, "empty question")
        val q = StandInState.GoodsQna(state.nextId(), g.id, m.idx, contents)
        state.goodsQnas += q
        return Response(200, mapOf("result" to "success", "qna_idx" to q.id))
    }

    /** Changes the text of the member's own question qna_idx. */
    private fun edit(r: Request, m: StandInState.Member): Response {
        val q = state.goodsQnas.firstOrNull { it.id == r.form["qna_idx"]?.toLongOrNull() && it.memberIdx == m.idx }
            ?: return routes.error(404, "no question ${r.form["qna_idx"]}")
        q.contents = r.form["contents"].orEmpty()
        return Response(200, mapOf("result" to "success", "qna_idx" to q.id))
    }

    companion object {
        /** The fields the older API gives a goods wherever it lists or shows one, priced in currency [c]. */
        fun fieldsOf(state: StandInState, g: StandInState.Goods, c: String): Map<String, Any> = mapOf(
            "good_idx" to g.id, "title" to g.name, "title_img" to "", "area_name" to (state.areas.firstOrNull { it.id == g.areaId }?.title ?: ""),
            "original_price" to state.convert(g.price, "USD", c), "price" to state.convert(g.salePrice, "USD", c), "currency_symbol" to state.symbolOf(c), "rate_avg" to g.rate, "buy_cnt" to g.buyCount,
        )
    }
}
