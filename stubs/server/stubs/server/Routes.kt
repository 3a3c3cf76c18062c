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
        Route("GET", "/v1/categories/{categoryId}/continents") { _, p -> categoryContinents(p.getValue("categoryId")) },
        Route("GET", "/v1/magazines/continents/all") { r, _ -> ok(magazineContinents(r)) },
        Route("GET", "/v1/magazines/all") { r, _ -> magazines(r) },
        Route("GET", "/v1/magazines/categories") { r, _ -> areaMagazineInfo(r) },
        Route("GET", "/v1/magazines") { r, _ -> areaMagazines(r) },
        Route("GET", "/v1/vouchers/by/activity") { r, _ -> withMember(r) { vouchers(r, it) } },
        Route("GET", "/v1/coupon/summary") { r, _ -> withMember(r) { couponSummary(r, it) } },
        Route("GET", "/v2/member/points/balance") { r, _ -> withMember(r) { ok(pointsBalanceJson(it)) } },
        Route("GET", "/v2/member/comments/commentable/counts") { r, _ ->
            withMember(r) { ok(mapOf("totalCount" to writableBookings(it).size)) }
        },
        Route("GET", "/v2/member/comments/commentable") { r, _ ->
            withMember(r) { page(r, writableBookings(it).map(::writableReviewJson)) }
        },
        Route("GET", "/v1/member") { r, _ -> withMember(r) { ok(memberJson(it)) } },
        Route("GET", "/v2/member/comments/benefit") { r, _ -> withMember(r) { ok(benefitJson(it)) } },
        Route("GET", "/v1/cart/count") { r, _ -> withMember(r) { ok(state.carts[it.idx].orEmpty().size) } },
        Route("POST", "/v1/pages/registrations") { r, _ -> register(r) },
        Route("GET", "/v1/pages/registrations") { r, _ -> registration(r.query["token"].orEmpty()) },
    )

    private fun ok(data: Any?) = Response(200, mapOf("status" to "OK", "responseCode" to "200", "data" to data))

    private fun error(status: Int, message: String) =
        Response(status, mapOf("status" to "ERROR", "responseCode" to status.toString(), "message" to message))

    /** One page (query page from 0, size) of [items], with the total count and whether it is the last. */
    private fun page(r: Request, items: List<Any?>): Response {
        val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = r.query["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val from = (page.toLong() * size).coerceAtMost(items.size.toLong()).toInt()
        val to = minOf(items.size, from + size)
        return Response(200, mapOf(
            "status" to "OK", "responseCode" to "200", "data" to items.subList(from, to),
            "count" to items.size, "lastPage" to (to >= items.size),
        ))
    }

    /** Comma-separated ids of a query parameter; null when it is absent or blank. */
    private fun ids(value: String?): Set<Long>? =
        value?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toSet()?.takeIf { it.isNotEmpty() }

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

    /** The continents, countries and areas that have activities of the category. */
    private fun categoryContinents(id: String): Response {
        val category = state.categories.firstOrNull { it.id.toString() == id } ?: return error(404, "no category $id")
        val areaIds = state.goods.filter { it.categoryId == category.id }.map { it.areaId }.toSet()
        val popular = popularAreas().take(2).map { it.id }.toSet()
        val areas = state.areas.filter { it.id in areaIds }
        return ok(mapOf(
            "category" to mapOf("categoryId" to category.id, "name" to category.name),
            "continents" to groupByCountry(areas).map { (continent, countries) ->
                mapOf("continentId" to continentId(continent), "imageUrl" to "", "name" to continent,
                    "countries" to countries.map { (country, countryAreas) ->
                        mapOf("countryId" to country.id, "name" to country.name, "areas" to countryAreas.map {
                            mapOf("areaId" to it.id, "name" to it.title, "isPopular" to (it.id in popular))
                        })
                    })
            },
        ))
    }

    /** The areas that have magazines (of the categories asked for), by continent and country, with counts. */
    private fun magazineContinents(r: Request): List<Map<String, Any?>> {
        val categoryIds = ids(r.query["categoryIds"])
        val counts = state.magazines.filter { m -> categoryIds == null || m.categoryIds.any { it in categoryIds } }
            .groupingBy { it.areaId }.eachCount()
        return groupByCountry(state.areas.filter { it.id in counts }).map { (continent, countries) ->
            mapOf("id" to continentId(continent), "title" to continent, "magazineCountries" to countries.map { (country, areas) ->
                mapOf("id" to country.id, "title" to country.name, "totalCount" to areas.sumOf { counts.getValue(it.id) },
                    "magazineAreas" to areas.map { mapOf("id" to it.id, "title" to it.title, "magazineCount" to counts.getValue(it.id)) })
            })
        }
    }

    private fun continentId(continent: String) = state.countries.map { it.continent }.distinct().indexOf(continent) + 1L

    private fun groupByCountry(areas: List<StandInState.Area>) =
        areas.groupBy { it.continent }.map { (continent, inContinent) ->
            continent to inContinent.groupBy { it.countryId }.mapNotNull { (countryId, inCountry) ->
                state.countries.firstOrNull { it.id == countryId }?.let { it to inCountry }
            }
        }

    /** An area's magazine header: its title and the categories its magazines are filed under. */
    private fun areaMagazineInfo(r: Request): Response {
        val areaId = r.query["areaId"]?.toLongOrNull()
        val area = state.areas.firstOrNull { it.id == areaId } ?: return error(404, "no area ${r.query["areaId"]}")
        val categoryIds = state.magazines.filter { it.areaId == area.id }.flatMap { it.categoryIds }.toSet()
        return ok(mapOf(
            "areaBase" to mapOf("title" to area.title, "mobileImage" to ""),
            "taxonomies" to state.categories.filter { it.id in categoryIds }.map { mapOf("id" to it.id, "value" to it.name) },
        ))
    }

    /** One page of an area's magazines, of one category when categoryId is given, newest first. */
    private fun areaMagazines(r: Request): Response {
        val areaId = r.query["areaId"]?.toLongOrNull()
        val categoryId = r.query["categoryId"]?.toLongOrNull()
        val found = state.magazines.filter { m -> m.areaId == areaId && (categoryId == null || categoryId in m.categoryIds) }
        return page(r, found.sortedByDescending { it.addedAt }.map(::magazineJson))
    }

    /** Magazines of the given areas and categories, newest first, or most viewed first when sortType is "popular". */
    private fun magazines(r: Request): Response {
        val areaIds = ids(r.query["areaIds"])
        val categoryIds = ids(r.query["categoryIds"])
        val found = state.magazines.filter { m ->
            (areaIds == null || m.areaId in areaIds) && (categoryIds == null || m.categoryIds.any { it in categoryIds })
        }
        val sorted = if (r.query["sortType"] == "popular") found.sortedByDescending { it.viewCount } else found.sortedByDescending { it.addedAt }
        return page(r, sorted.map(::magazineJson))
    }

    /** The member's activity bookings, latest order first. */
    private fun vouchers(r: Request, m: StandInState.Member): Response =
        page(r, state.bookings.filter { it.memberIdx == m.idx }.sortedByDescending { it.orderedAt }.map(::voucherJson))

    /** The member's coupons that are unused and unexpired (orderStatusName AVAILABLE) or not; count is their number. */
    private fun couponSummary(r: Request, m: StandInState.Member): Response {
        val now = LocalDateTime.now()
        val available = r.query["orderStatusName"] != "UNAVAILABLE"
        val coupons = state.coupons.filter { it.memberIdx == m.idx && (it.usedAt == null && it.expiresAt.isAfter(now)) == available }
        return page(r, coupons.map { mapOf("id" to it.id, "title" to it.title, "expiresAt" to it.expiresAt.toString()) })
    }

    /** Used bookings the member hasn't reviewed yet. */
    private fun writableBookings(m: StandInState.Member) =
        state.bookings.filter { it.memberIdx == m.idx && it.status == "STATUS_CONFIRMED" && !it.reviewed }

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

    private fun pointsBalanceJson(m: StandInState.Member) = mapOf(
        "totalPoint" to "${m.point}", "savedPoint" to "${m.point}", "usedPoint" to "0",
        "totalPointAsNumber" to m.point, "savedPointAsNumber" to m.point, "usedPointAsNumber" to 0.0,
    )

    private fun magazineJson(m: StandInState.Magazine): Map<String, Any?> {
        val area = state.areas.firstOrNull { it.id == m.areaId }
        return mapOf(
            "id" to m.id, "editorName" to m.editorName, "title" to m.title, "subTitle" to "", "titleImg" to "",
            "viewCount" to m.viewCount,
            "areaBase" to mapOf("areaId" to m.areaId, "title" to area?.title.orEmpty(),
                "goodsCount" to state.goods.count { it.areaId == m.areaId }),
            "categories" to state.categories.filter { it.id in m.categoryIds }.map { mapOf("id" to it.id, "value" to it.name) },
        )
    }

    private fun voucherJson(b: StandInState.Booking): Map<String, Any?> {
        val g = state.goods.firstOrNull { it.id == b.goodsId }
        return mapOf(
            "id" to b.id, "orderNumber" to b.orderNumber, "orderDate" to b.orderedAt.toLocalDate().toString(),
            "regDate" to b.orderedAt.toString(), "status" to mapOf("title" to b.status, "status" to b.status),
            "goods" to mapOf("id" to b.goodsId, "title" to g?.name.orEmpty(), "imageUrl" to ""),
            "price" to mapOf("amount" to (g?.salePrice ?: 0.0) * b.count, "currency" to "USD"),
            "options" to listOf(mapOf("title" to g?.name.orEmpty(), "categories" to listOf(
                mapOf("title" to "Adult", "count" to b.count, "price" to (g?.salePrice ?: 0.0))))),
        )
    }

    private fun writableReviewJson(b: StandInState.Booking) = mapOf(
        "subject" to "ACTIVITY", "goodsId" to b.goodsId, "orderGoodsId" to b.id, "image" to "",
        "title" to state.goods.firstOrNull { it.id == b.goodsId }?.name.orEmpty(),
    )

    private fun goodsJson(g: StandInState.Goods) = mapOf(
        "goodsId" to g.id, "goodsName" to g.name, "titleImage" to "", "symbol" to "$", "currency" to "USD",
        "goodsOriginPrice" to g.price, "goodsSalePrice" to g.salePrice, "buyCnt" to g.buyCount,
        "rateAvg" to g.rate, "isOpeningSoon" to false,
    )
}
