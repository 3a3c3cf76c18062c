package stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The stand-in backend's rail bookings, at the paths WeldaLorApi gives: the members' rail passes and
 * point-to-point tickets held here, in memory (booked here, left to be paid), with a first member's pass and trip to come and a
 * used one of each, their refund quotations and refunds (a pass not begun yet, or a trip not
 * left yet, refunds its fares less a cancellation fee; booking fees are kept).
 */
class RailBookingRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    /** A rail pass of a member, for [adults] travellers, active from [start] for [days] days within a month (every day when [continuous]). */
    class PassBooking(val id: Long, val number: String, val memberIdx: Long, val label: String, val travelClass: String,
                      val adults: Int, val days: Int, val start: LocalDate, val price: Double, val continuous: Boolean = false) {
        val end: LocalDate get() = start.plusMonths(1).minusDays(1)
        @Volatile var refundStatus: String = "none"
        @Volatile var updatedAt: LocalDateTime = start.minusDays(30).atTime(LocalTime.NOON)
        /** The ids of the travellers refunded (one each, or all at once). */
        val refunded = CopyOnWriteArraySet<Long>()
        val travellerIds: List<Long> get() = (0 until adults).map { id * 10 + it }
        val share: Double get() = price / adults
        /** False for a pass booked here and not paid yet (the stand-in never reports a payment). */
        @Volatile var paid: Boolean = true
        fun requestable(id: Long?) = refundStatus != "refunded" && start.isAfter(LocalDate.now()) && (id == null || id in travellerIds && id !in refunded)
    }

    /**
     * A point-to-point trip of a member: one leg from [from] to [to] on one train leaving at
     * [departure] for [minutes], a ticket (cancellable item "C{id}-{n}") of [fare] per traveller.
     */
    class PtpBooking(val id: Long, val number: String, val memberIdx: Long, val from: String, val to: String, val train: String,
                     val departure: LocalDateTime, val minutes: Long, val travellers: List<String>, val fare: Double, val fee: Double) {
        val arrival: LocalDateTime get() = departure.plusMinutes(minutes)
        val items: List<String> get() = travellers.indices.map { "C$id-$it" }
        @Volatile var refundStatus: String = "none"
        @Volatile var updatedAt: LocalDateTime = departure.minusDays(30).withHour(12).withMinute(0)
        /** The cancellable items refunded. */
        val canceled = CopyOnWriteArraySet<String>()
        /** False for a trip booked here and not paid yet (the stand-in never reports a payment). */
        @Volatile var paid: Boolean = true
        fun requestable() = canceled.size < travellers.size && departure.isAfter(LocalDateTime.now())
    }

    /** The state's trips (made on first use), shared like [passes]. */
    val trips: CopyOnWriteArrayList<PtpBooking> = synchronized(tripStores) { tripStores.getOrPut(state) { seededTrips(state) } }

    /** A first member's trip to come (two travellers) and a past one. */
    private fun seededTrips(state: StandInState) = CopyOnWriteArrayList<PtpBooking>().also { trips ->
        state.members.firstOrNull()?.let { member ->
            val today = LocalDate.now()
            listOf(Triple(today.plusDays(10), "Paris", "Lyon"), Triple(today.minusDays(40), "Milano", "Roma")).forEachIndexed { n, (day, from, to) ->
                val id = state.nextId()
                trips += PtpBooking(id, "T$id", member.idx, from, to, if (n == 0) "TGV 6601" else "FR 9521", day.atTime(8 + n, 30), 120L + 50 * n,
                    listOf(member.name, "Traveller 2").take(2 - n), fare = 80.0 + 20 * n, fee = 5.0)
            }
        }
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

    /** The trips of booking [number] (GET /v1/bookings/{bookingNumber}, which [BookingRoutes] hands here); null when it is no trip. */
    fun tripsOf(number: String, m: StandInState.Member): Response? {
        val found = trips.filter { it.number == number }
        if (found.isEmpty()) return null
        if (found.any { it.memberIdx != m.idx }) return routes.error(403, "booking $number is not the member's")
        return routes.ok(found.map { tripJson(it, m) })
    }

    /**
     * Refunds pass [id] of [number] (POST /v1/bookings/{bookingNumber}/{bookingId}/requestRefund, which [BookingRoutes]
     * hands here), or only the body's travelerId of it; null when it is no pass.
     */
    fun refundPass(r: Request, number: String, id: Long, m: StandInState.Member): Response? {
        val b = passes.firstOrNull { it.number == number && it.id == id } ?: return null
        if (b.memberIdx != m.idx) return routes.error(403, "booking $number is not the member's")
        val traveller = travellerOf(r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("travelerId")?.takeIf { it.isJsonPrimitive }?.asString)
        if (!b.requestable(traveller)) return routes.error(400, "booking $id of $number can't be refunded")
        b.refunded += traveller?.let { listOf(it) } ?: b.travellerIds
        b.refundStatus = if (b.refunded.size == b.adults) "refunded" else "partialRefunded"
        b.updatedAt = LocalDateTime.now().withNano(0)
        return routes.ok(passJson(b, m))
    }

    fun all(): List<Route> = listOf(
        Route("POST", "/v1/rail-europe/booking") { r, _ -> routes.withMember(r) { book(r, it) } },
        Route("GET", "/v1/bookings/railEurope/cards") { r, _ -> routes.withMember(r) { cards(r, it) } },
        Route("GET", "/v1/bookings/refund/quotation/{bookingId:\\d+}") { r, p -> routes.withMember(r) { passRefund(r, p.getValue("bookingId").toLong(), it, done = false) } },
        Route("GET", "/v1/bookings/refund/detail/{bookingId:\\d+}") { r, p -> routes.withMember(r) { passRefund(r, p.getValue("bookingId").toLong(), it, done = true) } },
        Route("POST", "/v1/rail-europe/point-to-point/refund/quotation/{bookingId:\\d+}") { r, p -> routes.withMember(r) { tripQuotation(r, p.getValue("bookingId").toLong(), it) } },
        Route("GET", "/v1/rail-europe/point-to-point/refund/detail/{bookingId:\\d+}") { r, p -> routes.withMember(r) { tripRefundDetail(p.getValue("bookingId").toLong(), it) } },
        Route("POST", "/v1/rail-europe/point-to-point/{bookingId:\\d+}/requestRefund") { r, p -> routes.withMember(r) { refundTrip(p.getValue("bookingId").toLong(), it) } },
    )

    private fun travellerOf(value: String?): Long? = value?.toLongOrNull()

    /**
     * Books the fares the body's weldaLorBookingItems name by their offerLocations (fares of a
     * search not yet expired, or pass offers, which [bookPasses] books): a trip to be paid per fare, all under one new booking number, for
     * the search's travellers (the member first), at the fare's price per traveller in EUR from the
     * body's currency; answers the booking number.
     */
    private fun book(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        val locations = body.getAsJsonArray("weldaLorBookingItems")?.flatMap { item ->
            item.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("offerLocations")?.map { it.asString }.orEmpty()
        }.orEmpty()
        if (locations.isEmpty()) return routes.error(400, "no fare to book")
        val rail = RailRoutes(state)
        if (rail.passOfferAt(locations.first()) != null) return bookPasses(locations, rail, m)
        val currency = body.get("currency")?.takeIf { it.isJsonPrimitive }?.asString
        val fares = locations.map { rail.fareAt(it) ?: return routes.error(404, "no open fare at $it") }
        val number = "T${state.nextId()}"
        fares.forEach { leg ->
            @Suppress("UNCHECKED_CAST") val segments = leg["segments"] as List<Map<String, Any?>>
            @Suppress("UNCHECKED_CAST") val types = leg["travelers"] as List<Map<String, Any?>>
            val count = types.sumOf { (it["travelerCount"] as Int) }
            val departure = LocalDateTime.parse(leg["departure"] as String)
            val minutes = java.time.Duration.between(departure, LocalDateTime.parse(leg["arrival"] as String)).toMinutes()
            val price = (leg["offer"] as Map<*, *>)["price"] as Double
            trips += PtpBooking(state.nextId(), number, m.idx, leg["originLabel"] as String, leg["destinationLabel"] as String,
                "${segments.first()["vehicleType"]} ${segments.first()["vehicleReference"]}", departure, minutes,
                (0 until count).map { if (it == 0) m.name else "Traveller ${it + 1}" }, fare = round2(price / count / rail.rate(currency)), fee = 0.0)
                .apply { paid = false }
        }
        return routes.ok(mapOf("bookingNumber" to number))
    }

    /**
     * Books the pass offers at [locations]: a pass to be paid per offer, for the offer's travellers
     * from its start date, all under one new booking number; answers the booking number.
     */
    private fun bookPasses(locations: List<String>, rail: RailRoutes, m: StandInState.Member): Response {
        val offers = locations.map { rail.passOfferAt(it) ?: return routes.error(404, "no pass offer at $it") }
        val number = "E${state.nextId()}"
        offers.forEach { o ->
            passes += PassBooking(state.nextId(), number, m.idx, o.label, o.travelClass, o.travellers, o.days, o.start, round2(o.eur), o.continuous).apply { paid = false }
        }
        return routes.ok(mapOf("bookingNumber" to number))
    }

    /**
     * The refund of pass [id] (its query's travelerId alone, or the whole pass): a quotation while it
     * can be refunded, the detail once refunded ([done]); the fare less a cancellation fee of 15 %.
     */
    private fun passRefund(r: Request, id: Long, m: StandInState.Member, done: Boolean): Response {
        val b = passes.firstOrNull { it.id == id } ?: return routes.error(404, "no booking $id")
        if (b.memberIdx != m.idx) return routes.error(403, "booking $id is not the member's")
        val traveller = travellerOf(r.query["travelerId"])
        if (traveller != null && traveller !in b.travellerIds) return routes.error(404, "no traveller $traveller in booking $id")
        val part = traveller?.let { listOf(it) } ?: b.travellerIds
        if (done && !b.refunded.containsAll(part)) return routes.error(400, "booking $id has no refund")
        if (!done && !b.requestable(traveller)) return routes.error(400, "booking $id can't be refunded")
        val price = b.share * part.size
        val fee = round2(price * 0.15)
        return routes.ok(mapOf("currency" to CURRENCY, "paymentPrice" to price, "bookingFee" to 0.0, "paidPrice" to price, "couponPrice" to 0.0,
            "paidPoint" to 0.0, "refundAmount" to price - fee, "cancellationFee" to fee, "refundPoint" to 0.0))
    }

    private fun tripOf(id: Long, m: StandInState.Member): Pair<PtpBooking?, Response?> {
        val t = trips.firstOrNull { it.id == id } ?: return null to routes.error(404, "no booking $id")
        if (t.memberIdx != m.idx) return null to routes.error(403, "booking $id is not the member's")
        return t to null
    }

    /** What cancelling the body's cancellableItems (every ticket still held when none) of trip [id] refunds. */
    private fun tripQuotation(r: Request, id: Long, m: StandInState.Member): Response {
        val (t, error) = tripOf(id, m)
        if (t == null) return error!!
        if (!t.requestable()) return routes.error(400, "booking $id can't be refunded")
        val asked = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("cancellableItems")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        val unknown = asked.filter { it !in t.items || it in t.canceled }
        if (unknown.isNotEmpty()) return routes.error(400, "items $unknown can't be cancelled")
        return routes.ok(tripRefundJson(t, asked.ifEmpty { t.items - t.canceled }))
    }

    private fun tripRefundDetail(id: Long, m: StandInState.Member): Response {
        val (t, error) = tripOf(id, m)
        if (t == null) return error!!
        if (t.canceled.isEmpty()) return routes.error(400, "booking $id has no refund")
        return routes.ok(tripRefundJson(t, t.items.filter { it in t.canceled }))
    }

    /** Cancels every ticket of trip [id] still held while its train is still to leave. */
    private fun refundTrip(id: Long, m: StandInState.Member): Response {
        val (t, error) = tripOf(id, m)
        if (t == null) return error!!
        if (!t.requestable()) return routes.error(400, "booking $id can't be refunded")
        t.canceled += t.items
        t.refundStatus = "refunded"
        t.updatedAt = LocalDateTime.now().withNano(0)
        return routes.ok(tripJson(t, m))
    }

    /** The refund of trip [t]'s [items] as PTPRefundDetailDTO reads it: their fares less a cancellation fee of 10 % each. */
    private fun tripRefundJson(t: PtpBooking, items: List<String>): Map<String, Any?> {
        val fee = round2(t.fare * 0.1)
        val travellers = t.items.indices.filter { t.items[it] in items }.map { n ->
            mapOf("firstName" to t.travellers[n], "lastName" to "", "otaTravelerId" to "${t.id}-$n", "originalPrice" to t.fare,
                "refundPrice" to t.fare - fee, "bookingFee" to 0.0)
        }
        val price = t.fare * t.travellers.size
        return mapOf("currency" to CURRENCY, "paymentPrice" to price, "bookingFee" to t.fee, "paidPrice" to price + t.fee, "couponPrice" to 0.0,
            "paidPoint" to 0.0, "cancellationFee" to fee * items.size, "refundAmount" to (t.fare - fee) * items.size, "refundPoint" to 0.0,
            "ptpRefundDetail" to mapOf("legs" to listOf(mapOf("departure" to t.departure.toString(), "originLabel" to t.from,
                "arrival" to t.arrival.toString(), "destinationLabel" to t.to,
                "segments" to listOf(mapOf("originLabel" to t.from, "destinationLabel" to t.to, "travelers" to travellers))))))
    }

    /** The trip as WeldaLorPTPBookingDTO reads it: the booking, its payment and its leg (PTPBookingDetailDTO). */
    private fun tripJson(t: PtpBooking, m: StandInState.Member): Map<String, Any?> {
        val refunded = t.canceled.size == t.travellers.size
        val requestable = t.requestable()
        val price = t.fare * t.travellers.size
        val duration = "PT${t.minutes / 60}H${t.minutes % 60}M"
        val travellers = t.travellers.mapIndexed { n, name ->
            val canceled = t.items[n] in t.canceled
            mapOf("travelerId" to "${t.id}-$n", "type" to "ADULT", "firstName" to name, "lastName" to "", "age" to 30, "seatName" to "${11 + n}",
                "canceled" to canceled, "cancellableItem" to t.items[n], "isPossibleCancel" to (!canceled && requestable),
                "ticketInfo" to mapOf("type" to "ADULT", "ticketLabel" to "Semi-flexible", "conditions" to "Exchangeable before departure", "translation" to ""),
                "travelerLabel" to mapOf("status" to if (canceled) "Canceled" else "Confirmed", "color" to if (canceled) "#999999" else "#2E7D32"))
        }
        return mapOf(
            "id" to t.id, "type" to "railEurope", "subType" to "PTP", "bookingNum" to t.number, "sellerBookingId" to "Q${t.id}",
            "status" to if (!t.paid) "wait" else if (t.arrival.isBefore(LocalDateTime.now())) "sent" else "paid", "refundStatus" to t.refundStatus,
            "memberId" to m.idx, "memberName" to m.name, "email" to m.email, "title" to "${t.from} - ${t.to}",
            "saleCurrency" to CURRENCY, "paymentCurrency" to CURRENCY, "salePrice" to price, "originalPrice" to price, "paymentPrice" to price + t.fee,
            "refundable" to true, "refundRequestable" to requestable, "refundAmount" to round2(t.fare * 0.9) * t.canceled.size,
            "startDate" to t.departure.toLocalDate().toString(), "endDate" to t.arrival.toLocalDate().toString(),
            "createdAt" to t.departure.minusDays(30).withHour(12).withMinute(0).toString(), "updatedAt" to t.updatedAt.toString(), "operatorMsg" to "",
            "payment" to mapOf("bookingNum" to t.number, "currency" to CURRENCY, "price" to price, "paidPrice" to price + t.fee, "bookingFee" to t.fee,
                "couponPrice" to 0.0, "pointPrice" to 0.0),
            "travelers" to t.travellers.mapIndexed { n, name -> mapOf("id" to t.id * 10 + n, "type" to "ADULT", "leader" to (n == 0), "email" to m.email, "firstName" to name, "lastName" to "") },
            "bookingDetailInfo" to mapOf(
                "type" to "PTP", "bookingReference" to "REF${t.id}", "ticketingOptionCode" to "PAH", "valueDocuments" to listOf("https://tickets.travel.example/REF${t.id}.pdf"),
                "isAllPossibleCancel" to (requestable && t.canceled.isEmpty()),
                "refundAbleType" to if (requestable) "AUTO" else "NONE",
                "travelers" to t.travellers.mapIndexed { n, name -> mapOf("id" to t.id * 10 + n, "type" to "ADULT", "leader" to (n == 0), "firstName" to name, "lastName" to "",
                    "email" to m.email, "price" to t.fare, "currency" to CURRENCY, "refundAbleType" to if (t.items[n] in t.canceled) "REFUNDED" else if (requestable) "AUTO" else "NONE") },
                "legs" to listOf(mapOf(
                    "originLabel" to t.from, "destinationLabel" to t.to, "departure" to t.departure.toString(), "arrival" to t.arrival.toString(),
                    "duration" to duration, "travelerCount" to t.travellers.size, "segmentCount" to 1, "offerStatus" to if (refunded) "CANCELED" else "CONFIRMED",
                    "salePrice" to price, "saleCurrency" to CURRENCY,
                    "segments" to listOf(mapOf(
                        "segmentId" to "S${t.id}", "originLabel" to t.from, "destinationLabel" to t.to, "departure" to t.departure.toString(),
                        "arrival" to t.arrival.toString(), "duration" to duration, "vehicleType" to t.train.substringBefore(' '), "vehicleReference" to t.train.substringAfter(' '),
                        "type" to "TRAIN", "vehicleLogo" to "", "comfortCategory" to "Standard", "flexibility" to "Semi-flexible", "services" to emptyList<Any>(),
                        "isSegmentConnection" to false, "travelers" to travellers,
                    )),
                )),
            ),
        )
    }

    private fun round2(v: Double) = Math.round(v * 100) / 100.0

    /**
     * One page of the member's rail bookings of the query's subType (PASS; PTP has none here), by
     * filter: upcoming = not refunded and not yet over, complete = not refunded and over, canceled =
     * refunded, all = every one; sorted by sort (checkIn = start, checkOut = end, updatedAt) in direction.
     */
    private fun cards(r: Request, m: StandInState.Member): Response {
        val today = LocalDate.now()
        if (r.query["subType"] == "PTP") return tripCards(r, m)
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

    /** One page of the member's trips, filtered and sorted as [cards] does the passes (by departure and arrival). */
    private fun tripCards(r: Request, m: StandInState.Member): Response {
        val now = LocalDateTime.now()
        val mine = trips.filter { it.memberIdx == m.idx }
        val found = when (r.query["filter"]) {
            "upcoming" -> mine.filter { it.refundStatus == "none" && it.arrival.isAfter(now) }
            "complete" -> mine.filter { it.refundStatus == "none" && !it.arrival.isAfter(now) }
            "canceled" -> mine.filter { it.refundStatus != "none" }
            else -> mine
        }
        val key: (PtpBooking) -> Comparable<*> = when (r.query["sort"]) {
            "checkOut" -> { t -> t.arrival }
            "updatedAt" -> { t -> t.updatedAt }
            else -> { t -> t.departure }
        }
        val sorted = found.sortedWith(compareBy(key)).let { if (r.query["direction"] == "desc") it.reversed() else it }
        return routes.page(r, sorted.map { tripJson(it, m) })
    }

    /** The pass as WeldaLorPassBookingDTO reads it: the booking and its pass (PassBookingDetailDTO). */
    private fun passJson(b: PassBooking, m: StandInState.Member): Map<String, Any?> {
        val refunded = b.refundStatus == "refunded"
        val travelers = (0 until b.adults).map { n ->
            mapOf("id" to b.id * 10 + n, "type" to "ADULT", "leader" to (n == 0), "email" to m.email,
                "firstName" to if (n == 0) m.name else "Traveller ${n + 1}", "lastName" to "")
        }
        fun refundType(id: Long?) = if (id?.let { it in b.refunded } ?: refunded) "REFUNDED" else if (b.requestable(id)) "AUTO" else "NONE"
        return mapOf(
            "id" to b.id, "type" to "railEurope", "subType" to "PASS", "bookingNum" to b.number, "sellerBookingId" to "P${b.id}",
            "status" to if (!b.paid) "wait" else if (b.end.isBefore(LocalDate.now())) "sent" else "paid", "refundStatus" to b.refundStatus,
            "memberId" to m.idx, "memberName" to m.name, "email" to m.email, "title" to b.label,
            "saleCurrency" to CURRENCY, "paymentCurrency" to CURRENCY, "salePrice" to b.price, "originalPrice" to b.price, "paymentPrice" to b.price,
            "refundable" to true, "refundRequestable" to b.requestable(null),
            "refundAmount" to b.share * b.refunded.size * 0.85, "agentRefundAmount" to b.share * b.refunded.size * 0.85,
            "startDate" to b.start.toString(), "endDate" to b.end.toString(),
            "createdAt" to b.start.minusDays(30).atTime(LocalTime.NOON).toString(), "updatedAt" to b.updatedAt.toString(), "operatorMsg" to "",
            "travelers" to travelers,
            "payment" to mapOf("bookingNum" to b.number, "currency" to CURRENCY, "price" to b.price, "bookingFee" to 0.0, "couponPrice" to 0.0,
                "pointPrice" to 0.0, "paidPrice" to if (b.paid) b.price else 0.0, "payMethod" to if (b.paid) "keyin" else ""),
            "bookingDetailInfo" to mapOf(
                "bookingItemStatus" to if (refunded) "REFUNDED" else "CONFIRMED", "bookingReference" to "REF${b.id}", "type" to "PASS",
                "label" to b.label, "expirationDate" to b.end.toString(), "numberOfTravelDays" to b.days, "validityDuration" to "P1M",
                "activationPeriod" to mapOf("startDate" to b.start.toString(), "endDate" to b.end.toString()),
                "travelClass" to b.travelClass, "isContinuous" to b.continuous, "isSwissFamilyCard" to false, "active" to !refunded,
                "refundAbleType" to refundType(null), "bookingFee" to 0.0,
                "conditions" to listOf(mapOf("condition" to "Refundable until ${b.start.minusDays(1)}", "translation" to "", "type" to "REFUND"),
                    mapOf("condition" to "${b.days} travel days in ${b.travelClass.lowercase()} class", "translation" to "", "type" to "TRAVEL_DAYS")),
                "travelers" to travelers.map { it + mapOf("price" to b.share, "currency" to CURRENCY, "refundAbleType" to refundType(it["id"] as Long),
                    "travelerLabel" to (if (refundType(it["id"] as Long) == "REFUNDED") mapOf("status" to "Refunded", "color" to "#999999") else mapOf("status" to "Confirmed", "color" to "#2E7D32"))) },
            ),
        )
    }

    private companion object {
        const val CURRENCY = "EUR"
        private val stores = WeakHashMap<StandInState, CopyOnWriteArrayList<PassBooking>>()
        private val tripStores = WeakHashMap<StandInState, CopyOnWriteArrayList<PtpBooking>>()
    }
}
