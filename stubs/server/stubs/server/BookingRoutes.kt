package stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stand-in backend's bookings of the other services, at the paths the app's booking interfaces
 * give (/v1/bookings by type): the members' train tickets (type "renbevan") held here, in memory,
 * with a first member's ticket to come and a used one; a refund request cancels a ticket still to
 * come; the mobile vouchers of the members' activity orders. Rental cars' bookings (type "rentalCar", and numbers of rental orders) are [RentalCarRoutes]', rail passes' and trips' (by number) [RailBookingRoutes]'; other types have
 * no bookings here (an empty page).
 */
class BookingRoutes(private val state: StandInState) {
    private val routes = Routes(state)
    private val rentalCars = RentalCarRoutes(state)
    private val railPasses = RailBookingRoutes(state)

    /** A train ticket of a member: [adults] and [children] on one train, in car [car] from seat [firstSeat] on. */
    private class Ticket(
        val id: Long,
        val number: String,
        val memberIdx: Long,
        val train: String,
        val from: String,
        val to: String,
        val departure: LocalDateTime,
        val arrival: LocalDateTime,
        val roomClass: String,
        val adults: Int,
        val children: Int,
        val car: Int,
        val firstSeat: Int,
        val price: Double,
        val createdAt: LocalDateTime,
    ) {
        /** "paid", or "sent" once issued. */
        @Volatile var status: String = "paid"
        /** "none", or "refunded" once refunded. */
        @Volatile var refundStatus: String = "none"
        @Volatile var reason: String = ""
        @Volatile var updatedAt: LocalDateTime = createdAt
        val seats: List<String> get() = (0 until adults + children).map { "${firstSeat + it}A" }
    }

    private val tickets = CopyOnWriteArrayList<Ticket>()

    init {
        state.members.firstOrNull()?.let { member ->
            val today = LocalDate.now()
            listOf(today.plusDays(14) to "paid", today.minusDays(20) to "sent").forEachIndexed { n, (day, status) ->
                val id = state.nextId()
                val departure = day.atTime(LocalTime.of(9 + n, 0))
                tickets += Ticket(id, "R$id", member.idx, "KTX ${101 + n}", "Station 1", "Station ${2 + n}", departure,
                    departure.plusMinutes(160), "Standard", adults = 1 + n, children = 0, car = 3 + n, firstSeat = 10,
                    price = 59800.0 * (1 + n), createdAt = day.minusDays(30).atTime(LocalTime.NOON)).apply { this.status = status }
            }
        }
    }

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/bookings") { r, _ -> routes.withMember(r) { if (r.query["type"] == "rentalCar") rentalCars.bookings(r, it) else bookings(r, it) } },
        Route("GET", "/v1/bookings/{bookingNumber}") { r, p ->
            routes.withMember(r) { m -> rentalCars.bookingsOf(p.getValue("bookingNumber"), m) ?: railPasses.passesOf(p.getValue("bookingNumber"), m) ?: railPasses.tripsOf(p.getValue("bookingNumber"), m) ?: ticketsOf(p.getValue("bookingNumber"), m) }
        },
        Route("GET", "/v1/voucher/mobile") { r, _ -> routes.withMember(r) { mobileVouchers(r, it) } },
        Route("GET", "/v1/pages/tickets/{ticketIdx:\\d+}/voucher") { r, p -> routes.withMember(r) { ticketVoucher(r, p.getValue("ticketIdx").toLong(), it) } },
        Route("GET", "/v1/pages/tickets") { r, _ -> routes.withMember(r) { pageTickets(r, it) } },
        Route("GET", "/v1/pages/tickets/{ticketIdx:\\d+}") { r, p -> routes.withMember(r) { ticketDetail(p.getValue("ticketIdx").toLong(), it) } },
        // The same ticket detail under the page API's own path (ChatRepository.observeCount: the order-detail link's ticket id)
        Route("GET", "/v1/pages/{pageId:\\d+}") { r, p -> routes.withMember(r) { ticketDetail(p.getValue("pageId").toLong(), it) } },
        Route("POST", "/v1/bookings/{bookingNumber}/{bookingId:\\d+}/requestRefund") { r, p ->
            routes.withMember(r) { m ->
                rentalCars.refund(r, p.getValue("bookingNumber"), p.getValue("bookingId").toLong(), m)
                    ?: railPasses.refundPass(r, p.getValue("bookingNumber"), p.getValue("bookingId").toLong(), m)
                    ?: refund(r, p.getValue("bookingNumber"), p.getValue("bookingId").toLong(), m)
            }
        },
    )

    /**
     * The mobile vouchers of the member's activity order goods (query orderNumber, orderGoodsId and
     * goodsId), as RaldeNixInfoDTO reads them: one per person while the booking holds (none once
     * cancelled), each with its own QR code.
     */
    private fun mobileVouchers(r: Request, m: StandInState.Member): Response {
        val number = r.query["orderNumber"].orEmpty()
        val b = state.bookings.firstOrNull { it.orderNumber == number && it.id.toString() == r.query["orderGoodsId"] && it.goodsId.toString() == r.query["goodsId"] }
            ?: return routes.error(404, "no order goods ${r.query["orderGoodsId"]} of $number")
        if (b.memberIdx != m.idx) return routes.error(403, "order $number is not the member's")
        val title = state.goods.firstOrNull { it.id == b.goodsId }?.name.orEmpty()
        val vouchers = if (b.status.startsWith("STATUS_CANCEL")) emptyList() else (1..b.count).map { n ->
            mapOf(
                "code_info" to mapOf("code" to "${b.orderNumber}-$n", "code_data" to "${b.orderNumber}-$n", "code_type" to "QR"),
                "customer_info" to mapOf("agency_code" to "", "good_title" to title, "name" to mapOf("label" to "Name", "value" to m.name),
                    "mobile" to mapOf("label" to "Mobile", "value" to ""), "passport" to mapOf("label" to "Passport", "value" to ""),
                    "visit_date" to mapOf("label" to "Visit date", "value" to b.orderedAt.toLocalDate().toString()),
                    "option" to mapOf("value" to listOf("Adult $n/${b.count}"))),
                "how_to_use" to mapOf("label" to "How to use", "value" to "Show this code at the entrance."),
                "reservation_details" to mapOf("label" to "Reservation", "order_info" to mapOf("Order number" to b.orderNumber),
                    "emergency_contact_label" to "", "reservation_details_memo" to ""),
            )
        }
        return routes.ok(mapOf("list" to vouchers, "cnt" to vouchers.size))
    }

    /**
     * The older page API's tickets of the member (their activity order goods), as VoucherModel reads them: one page (query
     * page from 1, 20 a page), the latest order first.
     */
    private fun pageTickets(r: Request, m: StandInState.Member): Response {
        val page = r.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val mine = state.bookings.filter { it.memberIdx == m.idx }.sortedByDescending { it.orderedAt }
        return Response(200, mine.drop((page - 1) * PAGE_TICKETS).take(PAGE_TICKETS).map { b ->
            val goods = state.goods.firstOrNull { it.id == b.goodsId }
            val (typeId, type) = ticketType(b)
            mapOf("order_num" to b.orderNumber, "order_good_idx" to b.id, "ticket_idx" to b.id, "good_idx" to b.goodsId,
                "good_title" to goods?.name.orEmpty(), "is_mobile_voucher" to 0, "use_date" to b.orderedAt.toLocalDate().toString(),
                "good_img" to "", "type_id" to typeId, "type_text" to type.replaceFirstChar { it.uppercase() }, "ticket_type" to type,
                "payed_date" to b.orderedAt.toLocalDate().toString(), "options" to ticketOptions(b, goods), "order_voucher" to emptyList<Any>())
        })
    }

    /**
     * The older page API's ticket [ticketIdx], as TicketDetailDTO reads it: the goods, its option, the place (its area's, as
     * the goods' position), the reservation and the traveller; while it waits for confirmation it can be cancelled.
     */
    private fun ticketDetail(ticketIdx: Long, m: StandInState.Member): Response {
        val b = state.bookings.firstOrNull { it.id == ticketIdx } ?: return Response(404, mapOf("msg" to "no ticket $ticketIdx"))
        if (b.memberIdx != m.idx) return Response(403, mapOf("msg" to "ticket $ticketIdx is not the member's"))
        val goods = state.goods.firstOrNull { it.id == b.goodsId }
        val area = goods?.let { g -> state.areas.firstOrNull { it.id == g.areaId } }
        val position = goods?.let { routes.positionJson(it) }.orEmpty()
        val type = ticketType(b).second
        fun field(key: String, value: Any) = mapOf("key" to key, "value" to value.toString())
        return Response(200, mapOf(
            "order_num" to b.orderNumber, "order_good_idx" to b.id, "good_idx" to b.goodsId, "good_title" to goods?.name.orEmpty(),
            "use_date" to b.orderedAt.toLocalDate().toString(), "ticket_type" to type, "is_mobile_voucher" to 0,
            "is_waug_voucher" to (type != "cancel"), "order_voucher" to emptyList<Any>(), "seller_pins" to emptyList<Any>(),
            "options" to ticketOptions(b, goods), "price_real" to (goods?.salePrice ?: 0.0) * b.count, "currency_symbol" to "$",
            "address" to area?.title.orEmpty(), "pos_x" to position["positionX"].orEmpty(), "pos_y" to position["positionY"].orEmpty(),
            "refund" to if (type == "wait") "Cancellable until confirmed" else "Not cancellable", "memo_changed" to "",
            "info" to listOf(mapOf("title" to "Reservation",
                "fields" to listOf(field("Order number", b.orderNumber), field("Quantity", b.count)),
                "repeat_fields" to listOf(listOf(field("Name", m.name), field("E-mail", m.email))))),
        ))
    }

    /** A ticket's type as the older pages give it (1 wait: paid, not yet confirmed; 2 confirm; 3 cancel). */
    private fun ticketType(b: StandInState.Booking): Pair<Int, String> = when {
        b.status.startsWith("STATUS_CANCEL") || "REFUND" in b.status -> 3 to "cancel"
        b.status == "STATUS_CONFIRMED" -> 2 to "confirm"
        else -> 1 to "wait"
    }

    private fun ticketOptions(b: StandInState.Booking, goods: StandInState.Goods?) = listOf(mapOf("title" to goods?.name.orEmpty(),
        "timeslot_text" to "", "category" to listOf(mapOf("title" to "Adult", "count" to b.count, "price" to (goods?.salePrice ?: 0.0)))))

    /**
     * The older page API's voucher of ticket [ticketIdx] (an activity order's goods), as WaugVoucherModel reads it: the
     * seller's logo (its area's host, an image) in a "seller" section, then the reservation and the traveller, as titled
     * sections of label/value rows; none for a cancelled or refunded booking.
     */
    private fun ticketVoucher(r: Request, ticketIdx: Long, m: StandInState.Member): Response {
        val b = state.bookings.firstOrNull { it.id == ticketIdx } ?: return Response(404, mapOf("msg" to "no ticket $ticketIdx"))
        if (b.memberIdx != m.idx) return Response(403, mapOf("msg" to "ticket $ticketIdx is not the member's"))
        if (b.status.startsWith("STATUS_CANCEL") || "REFUND" in b.status) return Response(404, mapOf("msg" to "no voucher for ticket $ticketIdx"))
        val goods = state.goods.firstOrNull { it.id == b.goodsId }
        val host = state.hosts.firstOrNull { b.goodsId in it.goodsIds }
        fun row(label: String, value: Any) = mapOf("label" to label, "value" to value.toString())
        return Response(200, listOfNotNull(
            host?.let { mapOf("title" to "seller", "content" to listOf(row("", "http://${r.headers["host"]}/images/host-${it.id}.png"))) },
            mapOf("title" to "Reservation", "content" to listOf(row("Order number", b.orderNumber), row("Goods", goods?.name.orEmpty()),
                row("Use date", b.orderedAt.toLocalDate()), row("Quantity", b.count))),
            mapOf("title" to "Traveller", "content" to listOf(row("Name", m.name), row("", m.email))),
        ))
    }

    /**
     * One page of the member's bookings of the query's type, by filter: upcoming = not refunded and
     * not yet arrived, complete = not refunded and arrived, canceled = refunded; sorted by sort
     * (checkIn = departure, checkOut = arrival, updatedAt) in direction.
     */
    private fun bookings(r: Request, m: StandInState.Member): Response {
        val now = LocalDateTime.now()
        val mine = if (r.query["type"] == "renbevan") tickets.filter { it.memberIdx == m.idx } else emptyList()
        val found = when (r.query["filter"]) {
            "upcoming" -> mine.filter { it.refundStatus == "none" && it.arrival.isAfter(now) }
            "complete" -> mine.filter { it.refundStatus == "none" && !it.arrival.isAfter(now) }
            "canceled" -> mine.filter { it.refundStatus != "none" }
            else -> mine
        }
        val key: (Ticket) -> Comparable<*> = when (r.query["sort"]) {
            "checkOut" -> { t -> t.arrival }
            "updatedAt" -> { t -> t.updatedAt }
            else -> { t -> t.departure }
        }
        val sorted = found.sortedWith(compareBy(key)).let { if (r.query["direction"] == "desc") it.reversed() else it }
        return routes.page(r, sorted.map { ticketJson(it, m) })
    }

    private fun ticketsOf(number: String, m: StandInState.Member): Response {
        val found = tickets.filter { it.number == number }
        if (found.isEmpty()) return routes.error(404, "no booking $number")
        if (found.any { it.memberIdx != m.idx }) return routes.error(403, "booking $number is not the member's")
        return routes.ok(found.map { ticketJson(it, m) })
    }

    /** Refunds ticket [id] of [number] in full while its train is still to leave; the body's reason is kept. */
    private fun refund(r: Request, number: String, id: Long, m: StandInState.Member): Response {
        val t = tickets.firstOrNull { it.number == number && it.id == id } ?: return routes.error(404, "no booking $id of $number")
        if (t.memberIdx != m.idx) return routes.error(403, "booking $number is not the member's")
        if (!refundRequestable(t)) return routes.error(400, "booking $id of $number can't be refunded")
        t.refundStatus = "refunded"
        t.reason = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("reason")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        t.updatedAt = LocalDateTime.now().withNano(0)
        return routes.ok(ticketJson(t, m))
    }

    private fun refundRequestable(t: Ticket) = t.refundStatus == "none" && t.departure.isAfter(LocalDateTime.now())

    /** The ticket as SolriRoDTO reads it: the booking and its train (CartGoodsOptionByRenbevanDTO). */
    private fun ticketJson(t: Ticket, m: StandInState.Member): Map<String, Any?> {
        val day = DateTimeFormatter.ofPattern("yyyyMMdd")
        val time = DateTimeFormatter.ofPattern("HHmm")
        val refunded = t.refundStatus == "refunded"
        return mapOf(
            "id" to t.id, "type" to "renbevan", "bookingNum" to t.number, "sellerBookingId" to "K${t.id}", "status" to t.status,
            "refundStatus" to t.refundStatus, "memberId" to m.idx, "memberName" to m.name, "email" to m.email,
            "title" to "${t.from} - ${t.to}", "saleCurrency" to CURRENCY, "paymentCurrency" to CURRENCY, "salePrice" to t.price,
            "originalPrice" to t.price, "paymentPrice" to t.price, "refundable" to true, "refundRequestable" to refundRequestable(t),
            "refundAmount" to if (refunded) t.price else 0.0, "agentRefundAmount" to if (refunded) t.price else 0.0,
            "startDate" to t.departure.toLocalDate().toString(), "endDate" to t.arrival.toLocalDate().toString(),
            "createdAt" to t.createdAt.toString(), "updatedAt" to t.updatedAt.toString(), "operatorMsg" to "",
            "travelers" to listOf(mapOf("id" to t.id, "type" to "adult", "leader" to true, "email" to m.email,
                "firstName" to m.firstName.ifEmpty { m.name }, "lastName" to m.lastName)),
            "bookingDetailInfo" to mapOf(
                "goodsReservationNumber" to t.number, "reservationSeqNumber" to "1", "passengerName" to m.name, "email" to m.email,
                "adultCount" to t.adults, "childCount" to t.children, "salePrice" to t.price, "totalPrice" to t.price,
                "reservationItemList" to listOf(mapOf(
                    "goodsConstructGroupName" to "Train", "reserveGoodsItemSeqNumber" to "1", "goodsConstructItemName" to t.train,
                    "departureStationName" to t.from, "arrivalStationName" to t.to, "trainGroupName" to "KTX", "roomClassName" to t.roomClass,
                    "departureDate" to t.departure.format(day), "arrivalDate" to t.arrival.format(day),
                    "departureTime" to t.departure.format(time), "arrivalTime" to t.arrival.format(time),
                    "passengerTypeName" to "Adult", "reservationQuantity" to t.adults + t.children, "tripPersonNumber" to t.adults + t.children,
                    "reservationStatusCode" to if (refunded) "CANCELED" else "ISSUED", "reservationStatusName" to if (refunded) "Canceled" else "Issued",
                )),
                "trainSeatList" to t.seats.map { seat ->
                    mapOf("reserveGoodsItemSeqNumber" to "1", "runDate" to t.departure.format(day), "trainNumber" to t.train,
                        "seatCarNumber" to "${t.car}", "seatNumber" to seat)
                },
            ),
        )
    }

    private companion object {
        const val CURRENCY = "KRW"
        /** Tickets a page of the older page API's list. */
        const val PAGE_TICKETS = 20
    }
}
