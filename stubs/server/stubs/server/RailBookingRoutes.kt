package stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stand-in backend's rail bookings, at the paths WeldaLorApi gives: the members' rail passes held
 * here, in memory, with a first member's pass to come and a used one. Point-to-point bookings are
 * none here (an empty page).
 */
class RailBookingRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    /** A rail pass of a member, for [adults] travellers, active from [start] for [days] days within a month. */
    class PassBooking(val id: Long, val number: String, val memberIdx: Long, val label: String, val travelClass: String,
                      val adults: Int, val days: Int, val start: LocalDate, val price: Double) {
        val end: LocalDate get() = start.plusMonths(1).minusDays(1)
        @Volatile var refundStatus: String = "none"
        @Volatile var updatedAt: LocalDateTime = start.minusDays(30).atTime(LocalTime.NOON)
    }

    /** The state's passes (made on first use), shared by every RailBookingRoutes of the state. */
    val passes: CopyOnWriteArrayList<PassBooking> = synchronized(stores) { stores.getOrPut(state) { seeded(state) } }

    /** A first member's pass to come and a used one. */
    private fun seeded(state: StandInState) = CopyOnWriteArrayList<PassBooking>().also { passes ->
        state.members.firstOrNull()?.let { member ->
            val today = LocalDate.now()
            listOf(today.plusDays(20) to "Pass of 3 countries", today.minusMonths(3) to "Pass of 1 country").forEachIndexed { n, (start, label) ->
                val id = state.nextId()
                passes += PassBooking(id, "E$id", member.idx, label, if (n == 0) "STANDARD" else "COMFORT", adults = 1 + n,
                    days = 4 + n, start = start, price = 250.0 * (1 + n))
            }
        }
    }

    /** The passes of booking [number] (GET /v1/bookings/{bookingNumber}, which [BookingRoutes] hands here); null when it is no pass booking. */
    fun passesOf(number: String, m: StandInState.Member): Response? {
        val found = passes.filter { it.number == number }
        if (found.isEmpty()) return null
        if (found.any { it.memberIdx != m.idx }) return routes.error(403, "booking $number is not the member's")
        return routes.ok(found.map { passJson(it, m) })
    }

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/bookings/railEurope/cards") { r, _ -> routes.withMember(r) { cards(r, it) } },
    )

    /**
     * One page of the member's rail bookings of the query's subType (PASS; PTP has none here), by
     * filter: upcoming = not refunded and not yet over, complete = not refunded and over, canceled =
     * refunded, all = every one; sorted by sort (checkIn = start, checkOut = end, updatedAt) in direction.
     */
    private fun cards(r: Request, m: StandInState.Member): Response {
        val today = LocalDate.now()
        val mine = if (r.query["subType"] == "PASS") passes.filter { it.memberIdx == m.idx } else emptyList()
        val found = when (r.query["filter"]) {
            "upcoming" -> mine.filter { it.refundStatus == "none" && !it.end.isBefore(today) }
            "complete" -> mine.filter { it.refundStatus == "none" && it.end.isBefore(today) }
            "canceled" -> mine.filter { it.refundStatus != "none" }
            else -> mine
        }
        val key: (PassBooking) -> Comparable<*> = when (r.query["sort"]) {
            "checkOut" -> { b -> b.end }
            "updatedAt" -> { b -> b.updatedAt }
            else -> { b -> b.start }
        }
        val sorted = found.sortedWith(compareBy(key)).let { if (r.query["direction"] == "desc") it.reversed() else it }
        return routes.page(r, sorted.map { passJson(it, m) })
    }

    /** The pass as WeldaLorPassBookingDTO reads it: the booking and its pass (PassBookingDetailDTO). */
    private fun passJson(b: PassBooking, m: StandInState.Member): Map<String, Any?> {
        val refunded = b.refundStatus == "refunded"
        val travelers = (0 until b.adults).map { n ->
            mapOf("id" to b.id * 10 + n, "type" to "ADULT", "leader" to (n == 0), "email" to m.email,
                "firstName" to if (n == 0) m.name else "Traveller ${n + 1}", "lastName" to "")
        }
        return mapOf(
            "id" to b.id, "type" to "railEurope", "subType" to "PASS", "bookingNum" to b.number, "sellerBookingId" to "P${b.id}",
            "status" to if (b.end.isBefore(LocalDate.now())) "sent" else "paid", "refundStatus" to b.refundStatus,
            "memberId" to m.idx, "memberName" to m.name, "email" to m.email, "title" to b.label,
            "saleCurrency" to CURRENCY, "paymentCurrency" to CURRENCY, "salePrice" to b.price, "originalPrice" to b.price, "paymentPrice" to b.price,
            "refundable" to true, "refundRequestable" to (!refunded && b.start.isAfter(LocalDate.now())),
            "refundAmount" to if (refunded) b.price else 0.0, "agentRefundAmount" to if (refunded) b.price else 0.0,
            "startDate" to b.start.toString(), "endDate" to b.end.toString(),
            "createdAt" to b.start.minusDays(30).atTime(LocalTime.NOON).toString(), "updatedAt" to b.updatedAt.toString(), "operatorMsg" to "",
            "travelers" to travelers,
            "bookingDetailInfo" to mapOf(
                "bookingItemStatus" to if (refunded) "REFUNDED" else "CONFIRMED", "bookingReference" to "REF${b.id}", "type" to "PASS",
                "label" to b.label, "expirationDate" to b.end.toString(), "numberOfTravelDays" to b.days, "validityDuration" to "P1M",
                "activationPeriod" to mapOf("startDate" to b.start.toString(), "endDate" to b.end.toString()),
                "travelClass" to b.travelClass, "isContinuous" to false, "isSwissFamilyCard" to false, "active" to !refunded,
                "refundAbleType" to if (!refunded && b.start.isAfter(LocalDate.now())) "FULL" else "NONE", "bookingFee" to 0.0,
                "travelers" to travelers.map { it + mapOf("price" to b.price / b.adults, "currency" to CURRENCY, "refundAbleType" to "NONE") },
            ),
        )
    }

    private companion object {
        const val CURRENCY = "EUR"
        private val stores = WeakHashMap<StandInState, CopyOnWriteArrayList<PassBooking>>()
    }
}
