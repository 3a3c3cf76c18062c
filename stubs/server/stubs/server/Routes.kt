package stubs.server

import java.time.LocalDateTime

/**
 * The endpoints of the app's APIs that the stand-in backend serves (paths as the app's Retrofit
 * interfaces give them), each answer computed from the request and [state].
 */
class Routes(private val state: StandInState) {

    fun all(): List<Route> = listOf(
        Route("GET", "/v3/main/splash-content") { _, _ -> ok(state.splash?.let(::splashJson)) },
        Route("GET", "/v3/main") { r, _ -> ok(homeSections(r)) },
        Route("GET", "/v3/main/popular-areas") { _, _ -> ok(popularAreas().map(::areaJson)) },
        Route("GET", "/v1/continents") { _, _ -> ok(continents()) },
        Route("GET", "/v1/member") { r, _ -> withMember(r) { ok(memberJson(it)) } },
        Route("GET", "/v2/member/comments/benefit") { r, _ -> withMember(r) { ok(benefitJson(it)) } },
        Route("GET", "/v1/cart/count") { r, _ -> withMember(r) { ok(state.carts[it.idx].orEmpty().size) } },
        Route("POST", "/v1/pages/registrations") { r, _ -> register(r) },
        Route("GET", "/v1/pages/registrations") { r, _ -> registration(r.query["token"].orEmpty()) },
    )

    private fun ok(data: Any?) = Response(200, mapOf("status" to "OK", "responseCode" to "200", "data" to data))

    private fun error(status: Int, message: String) =
        Response(status, mapOf("status" to "ERROR", "responseCode" to status.toString(), "message" to message))

    private fun withMember(r: Request, answer: (StandInState.Member) -> Response): Response =
        state.memberOf(r)?.let(answer) ?: error(401, "sign-in required")

    /**
     * The home feed: best sellers per category (at most bestSellerLimit each, a category only with
     * at least bestSellerMinCount), the newest activities and the popular areas, with dividers
     * between; the activities of areaId only, when it is given.
     */
    private fun homeSections(r: Request): List<Map<String, Any?>> {
        val areaId = r.query["areaId"]?.toLongOrNull()
        val limit = r.query["bestSellerLimit"]?.toIntOrNull() ?: 6
        val minCount = r.query["bestSellerMinCount"]?.toIntOrNull() ?: 3
        val goods = state.goods.filter { areaId == null || it.areaId == areaId }
        val sections = mutableListOf<Map<String, Any?>>()
        val bestSellers = state.categories.map { category ->
            category to goods.filter { it.categoryId == category.id }.sortedByDescending { it.buyCount }.take(limit)
        }.filter { it.second.size >= minCount }
        if (bestSellers.isNotEmpty()) {
            sections += mapOf("type" to "BEST_SELLER", "title" to "Best sellers", "contents" to bestSellers.map { (c, g) ->
                mapOf("categoryId" to c.id, "categoryName" to c.name, "activities" to g.map(::goodsJson))
            })
        }
        val newest = goods.sortedByDescending { it.addedAt }.take(limit)
        if (newest.isNotEmpty()) {
            if (sections.isNotEmpty()) sections += mapOf("type" to "DIVIDER")
            sections += mapOf("type" to "GOODS_SECTION", "title" to "New", "contents" to listOf(
                mapOf("title" to "New", "url" to "", "activities" to newest.map(::goodsJson))
            ))
        }
        if (areaId == null) {
            if (sections.isNotEmpty()) sections += mapOf("type" to "DIVIDER")
            val areas = popularAreas()
            sections += mapOf("type" to "POPULAR_AREA", "title" to "Popular areas", "totalCount" to areas.size,
                "contents" to areas.map { mapOf("id" to it.id, "title" to it.title, "imageUrl" to "") })
        }
        return sections
    }

    private fun popularAreas() = state.areas.sortedByDescending { it.popularity }

    private fun continents() = state.areas.groupBy { it.continent }.map { (name, areas) ->
        mapOf("name" to name, "imageUrl" to "", "countries" to areas.map { mapOf("id" to it.id, "name" to it.title) })
    }

    private fun register(r: Request): Response {
        val form = r.body.split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
        val token = form["token"] ?: r.query["token"] ?: return error(400, "token required")
        val accepted = (form["isAcceptedPush"] ?: r.query["isAcceptedPush"]).toBoolean()
        val registration = state.registrations.getOrPut(token) { StandInState.Registration(false, null) }
        if (accepted && !registration.isAcceptedPush) registration.acceptedAt = LocalDateTime.now()
        if (!accepted) registration.acceptedAt = null
        registration.isAcceptedPush = accepted
        return Response(200, registrationJson(registration))
    }

    private fun registration(token: String): Response =
        state.registrations[token]?.let { Response(200, registrationJson(it)) } ?: error(404, "no registration")

    private fun registrationJson(r: StandInState.Registration) =
        mapOf("is_accepted_push" to r.isAcceptedPush, "accept_marketing_push_date" to r.acceptedAt?.toString())

    private fun splashJson(s: StandInState.Splash) =
        mapOf("id" to s.id, "title" to s.title, "url" to s.url, "isAdvertise" to s.isAdvertise)

    private fun areaJson(a: StandInState.Area) = mapOf("id" to a.id, "title" to a.title, "imageUrl" to "")

    private fun memberJson(m: StandInState.Member) =
        mapOf("memberIdx" to m.idx, "memberId" to m.id, "name" to m.name, "email" to m.email)

    private fun benefitJson(m: StandInState.Member) =
        mapOf("currencySymbol" to "$", "point" to m.point, "pointContents" to "${m.point}")

    private fun goodsJson(g: StandInState.Goods) = mapOf(
        "goodsId" to g.id, "goodsName" to g.name, "titleImage" to "", "symbol" to "$", "currency" to "USD",
        "goodsOriginPrice" to g.price, "goodsSalePrice" to g.salePrice, "buyCnt" to g.buyCount,
        "rateAvg" to g.rate, "isOpeningSoon" to false,
    )
}
