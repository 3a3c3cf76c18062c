package stubs.server

/**
 * The stand-in backend's answers for the start's pop-ups: an area home's pop-up (the policy of the
 * area asked for by id) and the general one (the quick menu), each from the pop-ups in [state];
 * no data when there is none.
 */
class StartRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/policy") { r, _ -> routes.ok(state.popups.firstOrNull { it.areaId != null && it.areaId.toString() == r.query["id"] }?.let(::popupJson)) },
        Route("GET", "/v1/quick/menu") { _, _ -> routes.ok(state.popups.firstOrNull { it.areaId == null }?.let(::popupJson)) },
    )

    private fun popupJson(p: StandInState.Popup) = mapOf(
        "id" to p.id, "title" to p.title, "blindDay" to p.blindDay, "blindText" to p.blindText,
        "contents" to p.banners.mapIndexed { i, b ->
            mapOf("id" to b.id, "title" to b.title, "url" to b.imageUrl, "link" to b.link, "sortNo" to i, "isAdvertise" to b.isAd)
        },
    )
}
