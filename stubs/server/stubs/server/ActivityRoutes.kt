package stubs.server

/**
 * The endpoints of the activity detail's further screens that the stand-in backend serves (paths as
 * the app's Retrofit interfaces give them): a host's page and a goods' tour course, each answer
 * computed from the request and [state].
 */
class ActivityRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/seller/info/{sellerId:\\d+}") { r, p ->
            state.hosts.firstOrNull { it.id.toString() == p.getValue("sellerId") }?.let { routes.ok(hostJson(it, state.currencyOf(r))) }
                ?: routes.error(404, "no host ${p.getValue("sellerId")}")
        },
        Route("GET", "/v1/goods/{goodId:\\d+}/tour-courses/{courseId:\\d+}") { _, p ->
            state.tourCourses.firstOrNull { it.id.toString() == p.getValue("courseId") && it.goodsId.toString() == p.getValue("goodId") }
                ?.let { routes.ok(tourJson(it)) }
                ?: routes.error(404, "no tour course ${p.getValue("courseId")} of goods ${p.getValue("goodId")}")
        },
        // the older tour screen's course (WaugService.getTourDetail): the course as the query's jalvaNexId
        Route("GET", "/v1/tour/{goodsId:\\d+}/detail") { r, p ->
            state.tourCourses.firstOrNull { it.id.toString() == r.query["jalvaNexId"] && it.goodsId.toString() == p.getValue("goodsId") }
                ?.let { routes.ok(tourJson(it)) }
                ?: routes.error(404, "no tour course ${r.query["jalvaNexId"]} of goods ${p.getValue("goodsId")}")
        },
    )

    /** The host, the rates of the reviews of its goods (count per star, average) and its goods, most bought first (priced in currency [c]). */
    private fun hostJson(h: StandInState.Host, c: String): Map<String, Any?> {
        val reviews = state.reviews.filter { it.goodsId in h.goodsIds }
        val goods = state.goods.filter { it.id in h.goodsIds }.sortedByDescending { it.buyCount }
        return mapOf(
            "hostName" to h.name, "isGreatHost" to (reviews.isNotEmpty() && reviews.all { it.rate >= 4 }), "hostImg" to "",
            "hostInfoFrom" to h.since, "rateAvg" to (if (reviews.isEmpty()) 0.0 else reviews.map { it.rate }.average()),
            "ratingMap" to reviews.groupingBy { it.rate.toString() }.eachCount(),
            "goodsCards" to goods.map { g ->
                val (price, sale, s) = Triple(state.convert(g.price, "USD", c), state.convert(g.salePrice, "USD", c), state.symbolOf(c))
                mapOf("goodsId" to g.id, "goodsName" to g.name, "titleImage" to "", "symbol" to s, "currency" to c,
                    "goodsOriginPrice" to price, "goodsSalePrice" to sale, "goodsOriginPriceContent" to "$s $price",
                    "goodsSalePriceContent" to "$s $sale", "buyCnt" to g.buyCount, "rateAvg" to g.rate, "isOpeningSoon" to false,
                    "commentCount" to state.reviews.count { it.goodsId == g.id })
            },
            "hostDetail" to mapOf("hostName" to h.name, "ceoName" to "", "hostPhone" to "", "hostEmail" to "", "address" to ""),
        )
    }

    /** The course's title and its days, each its stops in order. */
    private fun tourJson(t: StandInState.TourCourse) = mapOf(
        "title" to t.title,
        "schedules" to t.days.map { stops ->
            mapOf("locations" to emptyList<Any>(), "courses" to stops.map { (title, time) ->
                mapOf("title" to title, "activityTime" to time, "description" to "", "images" to emptyList<Any>())
            })
        },
    )
}
