package stubs.server

/**
 * The older area map's goods list (path under
 * `/legacy/`, from `kr.co.belrato.waug.api.ApiUrls`), answered from the request and [state].
 */
class LegacyMapRoutes(private val state: StandInState) {

    fun all(): List<Route> = listOf(
        Route("GET", "/legacy/goods/list") { r, _ -> goodsList(r) },
    )

    /**
     * The goods of area area_idx in category category_idx (0: all), with their place as pos_y
     * (latitude) and pos_x (longitude), empty for goods without one. The stand-in has no districts:
     * sigungu_idx 0 is the whole area, any other matches nothing.
     */
    private fun goodsList(r: Request): Response {
        val areaIdx = r.query["area_idx"]?.toLongOrNull()
        val sigunguIdx = r.query["sigungu_idx"]?.toLongOrNull() ?: 0
        val categoryIdx = r.query["category_idx"]?.toLongOrNull() ?: 0
        return Response(200, state.goods
            .filter { it.areaId == areaIdx && sigunguIdx == 0L && (categoryIdx == 0L || it.categoryId == categoryIdx) }
            .map { g ->
                val place = state.goodsPlaces[g.id]
                LegacyGoodsRoutes.fieldsOf(state, g, state.currencyOf(r)) + mapOf("pos_x" to (place?.second?.toString() ?: ""), "pos_y" to (place?.first?.toString() ?: ""))
            })
    }
}
