package stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stand-in backend's order and payment flow, at the paths WaugService gives: activity orders
 * made from the request or from the member's cart lines, the order's user-info forms and what the member enters in them, the
 * order's detail, its coupons and payment methods, the member's points balance and cards, and the
 * payment requests. The payment provider is a billing service: its stand-in takes no payment, so
 * every pay request and payment-details call answers unpaid and the order stays unpaid.
 * The orders and payment attempts live here, in memory; members, goods, bookings and coupons are
 * [state]'s (a booking of [state] is served as a paid or canceled order of its number; the bookings of the other
 * services, accommodations, rental cars and rail, are served as the order of their number, as their routes answer them).
 */
class OrderRoutes(private val state: StandInState) {
    private val routes = Routes(state)
    private val rail by lazy { RailBookingRoutes(state) }
    private val rentalCars by lazy { RentalCarRoutes(state) }

    /**
     * A member's order: activity goods with their options, priced when the order was made, or the
     * bookings of another service made under the order's number ([booked], at [bookedTotal]).
     */
    private class Order(
        val number: String,
        val memberIdx: Long,
        val goods: List<OrderGoods>,
        val currency: String,
        val locale: String,
        val userAgent: String,
        val orderedAt: LocalDateTime,
        val booked: Booked? = null,
        val bookedTotal: Double = 0.0,
    ) {
        /** "UNPAID", "PAID" or "CANCELED". */
        @Volatile var status: String = "UNPAID"
        @Volatile var paidAt: LocalDateTime? = null
        /** What the member entered in the order's own forms (the buyer's). */
        @Volatile var orderInfos: List<Info> = emptyList()
        /** What the member entered in each goods' forms, by order goods id. */
        val goodsInfos = ConcurrentHashMap<Long, List<Info>>()
        /** The travelers entered for bookings of other services, as sent. */
        @Volatile var travelers: JsonElement? = null

        val total: Double get() = goods.sumOf { g -> g.options.sumOf { it.price * it.count } } + bookedTotal
    }

    /** Bookings of another service under an order's number: their list in OrderDetailDTO and the member's answer of them, as that service's routes give it. */
    private class Booked(val list: String, val json: (StandInState.Member) -> List<Map<String, Any?>>)

    private class OrderGoods(val id: Long, val goodsId: Long, val title: String, val useDate: String, val additionalInput: String, val options: List<OrderOption>)

    /** [count] of one option's item (and time slot) at [price] each. */
    private class OrderOption(val id: Long, val optionId: Long, val itemId: Long, val timeslotId: Long, val timeslotDescription: String, val count: Int, val price: Double)

    /** A value entered in a form: its group (ORDER, GOODS or EACH), the field and the values. */
    private class Info(val id: Long, val groupCategory: String, val fieldId: Long, val values: List<String>, val at: LocalDateTime)

    /** One payment attempt on an order: the method, the amount left to pay after points and coupon, and how it ended. */
    private class Payment(val id: Long, val orderNumber: String, val method: String, val amount: Double, val usePoint: Double, val couponCode: String?, val at: LocalDateTime) {
        @Volatile var status: String = "REQUESTED"
    }

    private val orders = ConcurrentHashMap<String, Order>()
    private val payments = CopyOnWriteArrayList<Payment>()

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/member/info") { r, _ -> routes.withMember(r) { routes.ok(routes.memberJson(it)) } },
        Route("POST", "/v1/activity/order") { r, _ -> routes.withMember(r) { createActivityOrder(r, it) } },
        // the newer reserve screen's purchase (WaugApiService.createOrder), with the same orderGoods body
        Route("POST", "/v1/orders/request") { r, _ -> routes.withMember(r) { createActivityOrder(r, it) } },
        Route("POST", "/v2/orders/cart/request") { r, _ -> routes.withMember(r) { createCartOrder(r, it) } },
        // the older cart screen's call (WaugService.createCartOrder), with the same body
        Route("POST", "/v1/cart/order") { r, _ -> routes.withMember(r) { createCartOrder(r, it) } },
        Route("GET", "/v1/order/{orderNumber}/detail") { r, p -> withOrder(r, p) { o, _ -> routes.ok(detailJson(o)) } },
        Route("GET", "/v1/orders/{orderNumber}/statement") { r, p -> withOrder(r, p) { o, _ -> statement(o) } },
        Route("GET", "/v1/orders/{orderNumber}/user/info") { r, p -> withOrder(r, p) { o, _ -> routes.ok(userInfoJson(o)) } },
        Route("PUT", "/v1/order/{orderNumber}/info") { r, p -> withOrder(r, p) { o, _ -> updateOrderInfo(r, o) } },
        // the order form screen's calls (WaugApiService.fetchReceiptOrder, updateUserInfo)
        Route("GET", "/v2/orders/{orderNumber}/userInfo") { r, p -> withOrder(r, p) { o, _ -> routes.ok(userInfoJson(o)) } },
        Route("PUT", "/v2/orders/{orderNumber}/userInfo") { r, p -> withOrder(r, p) { o, _ -> updateUserInfo(r, o) } },
        Route("GET", "/v1/order/{orderNumber}/available") { r, p -> withOrder(r, p) { o, _ -> payable(o) } },
        Route("GET", "/v1/payment/{bookingNumber}/method") { r, p -> withOrder(r, p, "bookingNumber") { o, m -> routes.ok(paymentMethodJson(o, m)) } },
        Route("GET", "/v1/payment/credit-cards") { r, _ -> routes.withMember(r) { routes.ok(creditCardsJson()) } },
        Route("GET", "/v1/member/points/balance") { r, _ -> routes.withMember(r) { routes.ok(routes.pointsBalanceJson(it)) } },
        Route("GET", "/v1/member/points/balance/by/currency") { r, _ -> routes.withMember(r) { routes.ok(routes.pointsBalanceJson(it)) } },
        Route("GET", "/v1/order/{orderNumber}/coupons") { r, p -> withOrder(r, p) { o, m -> orderCoupons(r, o, m) } },
        // the Compose payment screen's calls (PaymentsRepository, PaymentApi, InternalRepository.fetchOrderInfo)
        Route("GET", "/v2/orders/{orderNumber}") { r, p -> withOrder(r, p) { o, _ -> routes.ok(detailJson(o)) } },
        Route("GET", "/v1/order/info") { r, _ -> withOrder(r, mapOf("orderNumber" to r.query["orderNumber"].orEmpty())) { o, _ -> routes.ok(detailJson(o)) } },
        Route("GET", "/v1/payment/orders/{orderNumber}/available-method") { r, p -> withOrder(r, p) { o, m -> routes.ok(availableMethodJson(o, m)) } },
        Route("GET", "/v1/member/points/balance/{orderNumber}") { r, p -> withOrder(r, p) { _, m -> routes.ok(routes.pointsBalanceJson(m)) } },
        Route("GET", "/v1/member/coupon/{orderNumber}") { r, p -> withOrder(r, p) { o, m -> orderCoupons(r, o, m, r.query["couponClientStatus"]) } },
        Route("GET", "/v1/order-price/payment/{orderNumber}") { r, p -> withOrder(r, p) { o, m -> orderPrice(r, o, m) } },
        // the order-complete screen's calls: the paid order's price, and its reports of the paid order (OrderDetailViewModel, InternalRepository)
        Route("GET", "/v1/order-price/payment/{orderNumber}/complete") { r, p -> withOrder(r, p) { o, _ -> paidPrice(o) } },
        Route("POST", "/v1/pages/orders") { r, _ -> withOrder(r, r.form) { o, _ -> paid(o) { routes.ok(mapOf("orderNumber" to o.number)) } } },
        Route("POST", "/v1/member/marketing/airbridge/{orderNumber}") { r, p -> withOrder(r, p) { o, _ -> paid(o) { routes.ok(null) } } },
        // the affiliate's sale of a paid order (WaugApiService.completeAffiliatePayment): the code its deep link left is kept with the order
        Route("POST", "/v1/orders/info/affiliate") { r, _ ->
            val body = fields(r)
            val code = body["shortCode"]?.takeIf { it.isNotBlank() } ?: return@Route routes.error(400, "shortCode required")
            withOrder(r, mapOf("orderNumber" to body["orderNumber"].orEmpty())) { o, _ -> paid(o) { state.affiliateSales += o.number to code; routes.ok(null) } }
        },
        Route("POST", "/v1/marketing/{orderNumber}/payment/success") { _, p ->
            orderOf(p.getValue("orderNumber"))?.let { o -> paid(o) { routes.ok(null) } } ?: routes.error(404, "no order ${p.getValue("orderNumber")}")
        },
        Route("GET", "/v1/order/{orderNumber}/coupon/amount") { r, p -> withOrder(r, p) { o, m -> couponAmount(r, o, m) } },
        // the coupon choice's check of the picked coupon (WaugApiService.applyCoupon): the order and the code come as queries
        Route("PUT", "/v1/apply/coupon") { r, _ ->
            withOrder(r, mapOf("orderNumber" to r.query["orderNumber"].orEmpty())) { o, m -> couponAmount(r, o, m, r.query["couponCode"].orEmpty()) }
        },
        Route("POST", "/v1/codes") { r, _ -> routes.withMember(r) { routes.registerCoupons(r, it) } },
        Route("POST", "/v1/payment/point") { r, _ -> routes.withMember(r) { payRequest(fields(r) + ("payMethod" to "point"), it) } },
        Route("POST", "/v1/pay/request") { r, _ -> routes.withMember(r) { payRequest(fields(r), it, r.headers["host"].orEmpty()) } },
        // the billing stand-in's payment page of an attempt (the pay request's redirect, the card form's post): it takes no payment
        Route("GET", "/pay/page/{paymentId}") { _, p -> payPage(p.getValue("paymentId")) },
        Route("POST", "/pay/page/{paymentId}") { _, p -> payPage(p.getValue("paymentId")) },
        Route("POST", "/v1/payment/{orderNumber}/adyen/details") { r, p -> withOrder(r, p) { o, _ -> adyenDetails(o) } },
    )

    /** Answers for the member's order of the path's [key]: 404 when there is none, 403 when it is another member's. */
    private fun withOrder(r: Request, p: Map<String, String>, key: String = "orderNumber", answer: (Order, StandInState.Member) -> Response): Response =
        routes.withMember(r) { m ->
            val number = p.getValue(key)
            val order = orderOf(number)
            when {
                order == null -> routes.error(404, "no order $number")
                order.memberIdx != m.idx -> routes.error(403, "order $number is not the member's")
                else -> answer(order, m)
            }
        }

    /** The order of [number]: one made here, the booking of that number as a paid (or canceled) order, or another service's bookings of it. */
    private fun orderOf(number: String): Order? = orders[number]
        ?: state.bookings.firstOrNull { it.orderNumber == number }?.let { b -> orders.computeIfAbsent(number) { bookingOrder(b) } }
        ?: bookedOrder(number)?.let { orders.putIfAbsent(number, it) ?: it }

    /**
     * The bookings of another service under [number] (a rail trip or pass, a rental car, a stay) as an
     * order of their member, at their sale price: unpaid while one waits for its payment, canceled once all are refunded.
     */
    private fun bookedOrder(number: String): Order? {
        fun data(r: Response?): List<Map<String, Any?>> {
            @Suppress("UNCHECKED_CAST") return ((r?.body as? Map<String, Any?>)?.get("data") as? List<Map<String, Any?>>).orEmpty()
        }
        val stays = accommodationRoutesOf(state)
        val (owner, booked) = rail.trips.firstOrNull { it.number == number }?.let { it.memberIdx to Booked("weldaLorPTP") { m -> data(rail.tripsOf(number, m)) } }
            ?: rail.passes.firstOrNull { it.number == number }?.let { it.memberIdx to Booked("weldaLor") { m -> data(rail.passesOf(number, m)) } }
            ?: state.rentalCars.bookings.firstOrNull { it.orderNumber == number }?.let { it.memberIdx to Booked("rentalCar") { m -> data(rentalCars.bookingsOf(number, m)) } }
            ?: stays?.ownerOf(number)?.let { it to Booked("waus") { m -> data(stays.bookingsOf(number, m)) } }
            ?: return null
        val member = state.members.firstOrNull { it.idx == owner } ?: return null
        val bookings = booked.json(member)
        if (bookings.isEmpty()) return null
        return Order(number, owner, emptyList(), bookings.first()["saleCurrency"]?.toString().orEmpty(), "", "", LocalDateTime.now(), booked,
            bookings.sumOf { (it["salePrice"] as Number).toDouble() }).apply {
            status = when {
                bookings.all { it["refundStatus"] != "none" } -> "CANCELED"
                bookings.any { it["status"] == "wait" } -> "UNPAID"
                else -> "PAID"
            }
        }
    }

    private fun bookingOrder(b: StandInState.Booking): Order {
        val g = state.goods.firstOrNull { it.id == b.goodsId }
        val option = OrderOption(state.nextId(), 0, 0, 0, "", b.count, g?.salePrice ?: 0.0)
        val goods = OrderGoods(b.id, b.goodsId, g?.name.orEmpty(), b.orderedAt.toLocalDate().toString(), "", listOf(option))
        return Order(b.orderNumber, b.memberIdx, listOf(goods), "USD", "", "", b.orderedAt).apply {
            status = if (b.status == "STATUS_CANCELED") "CANCELED" else "PAID"
            paidAt = b.orderedAt
        }
    }

    /**
     * Makes an unpaid order of the body's goods (orderGoods: goodsId, useDate, orderOptions with
     * their quantity), each option priced at its goods' sale price, in the body's currency (USD when the rate table has none).
     */
    private fun createActivityOrder(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        val currency = body.string("currency").takeIf { it in state.rates } ?: "USD"
        val goods = body.getAsJsonArray("orderGoods")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }.orEmpty().map { og ->
            val goodsId = og.long("goodsId")
            val g = state.goods.firstOrNull { it.id == goodsId } ?: return routes.error(404, "no goods $goodsId")
            val options = og.getAsJsonArray("orderOptions")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }.orEmpty()
                .map { o ->
                    OrderOption(state.nextId(), o.long("goodsOptionId"), o.long("goodsOptionItemId"), o.long("goodsOptionTimeslotId"),
                        o.string("goodsOptionTimeslotDescription"), o.get("quantity")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0, state.convert(g.salePrice, "USD", currency))
                }.filter { it.count > 0 }
            if (options.isEmpty()) return routes.error(400, "no option of goods $goodsId is ordered")
            OrderGoods(state.nextId(), g.id, g.name, og.string("useDate"), og.string("additionalInput"), options)
        }
        if (goods.isEmpty()) return routes.error(400, "no goods ordered")
        val order = Order("W${state.nextId()}", m.idx, goods, currency, body.string("locale"),
            body.string("userAgent"), LocalDateTime.now())
        orders[order.number] = order
        return routes.ok(mapOf("orderNumber" to order.number))
    }

    /**
     * Makes an unpaid order of the member's cart lines the body's cartIds name, each option priced
     * at its goods' sale price, in the body's currency. Every id must be a line of the member's cart
     * whose use date is still ahead (as the cart shows it orderable); the lines stay in the cart.
     */
    private fun createCartOrder(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        val currency = body.string("currency").takeIf { it in state.rates } ?: "USD"
        val ids = body.getAsJsonArray("cartIds")?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong() }.orEmpty()
        if (ids.isEmpty()) return routes.error(400, "no cart line ordered")
        val cart = state.carts[m.idx].orEmpty()
        val today = java.time.LocalDate.now()
        val goods = ids.distinct().map { id ->
            val line = cart.firstOrNull { it.id == id } ?: return routes.error(404, "no cart line $id")
            val useDate = runCatching { java.time.LocalDate.parse(line.useDate) }.getOrNull()
            if (useDate == null || !useDate.isAfter(today)) return routes.error(400, "cart line $id can no longer be ordered")
            val g = state.goods.firstOrNull { it.id == line.goodsId } ?: return routes.error(404, "no goods ${line.goodsId}")
            OrderGoods(state.nextId(), g.id, g.name, line.useDate, "", line.options.map { o ->
                OrderOption(state.nextId(), o.optionId, o.itemId, o.timeslotId, o.timeslotDescription, o.quantity, state.convert(g.salePrice, "USD", currency))
            })
        }
        val order = Order("W${state.nextId()}", m.idx, goods, currency, body.string("locale"),
            body.string("userAgent"), LocalDateTime.now())
        orders[order.number] = order
        return routes.ok(mapOf("orderNumber" to order.number))
    }

    /**
     * The app asks this before it shows the payment screen and before it pays
     * (PaymentViewModel.requestOrderAvailable): an unpaid order can be paid, a paid or canceled one not.
     */
    private fun payable(o: Order): Response =
        if (o.status == "UNPAID") routes.ok(mapOf("orderNumber" to o.number, "status" to o.status))
        else routes.error(409, "order ${o.number} is ${o.status.lowercase()}")

    /** Keeps the body's form values: the order's own (orderInfos), each goods' (orderGoods) and the travelers. */
    private fun updateOrderInfo(r: Request, o: Order): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        val activity = body.getAsJsonObject("activityOrderInfoParameter")
        val now = LocalDateTime.now()
        val goodsInfos = activity?.getAsJsonArray("orderGoods")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }.orEmpty()
            .associate { og ->
                val id = og.long("orderGoodsId")
                if (o.goods.none { it.id == id }) return routes.error(400, "order ${o.number} has no order goods $id")
                id to infos(og, now)
            }
        activity?.let { o.orderInfos = infos(it, now) }
        o.goodsInfos.putAll(goodsInfos)
        body.get("bookingTravelerParameters")?.let { o.travelers = it }
        return routes.ok(mapOf("orderNumber" to o.number))
    }

    /**
     * Keeps the body's form values as OrdersUserInfoParameter sends them: the order's own
     * (orderInfos: optionCode is the field, type its group), each goods' (orderGoods' infoList)
     * and the travelers.
     */
    private fun updateUserInfo(r: Request, o: Order): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        val activity = body.getAsJsonObject("activityOrderInfoParameter")
        val now = LocalDateTime.now()
        fun values(parent: JsonObject?, name: String): List<Info> =
            parent?.getAsJsonArray(name)?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }.orEmpty().map { i ->
                Info(state.nextId(), i.string("type"), i.long("optionCode"),
                    i.getAsJsonArray("values")?.mapNotNull { v -> v.takeIf { it.isJsonPrimitive }?.asString }.orEmpty(), now)
            }
        val goodsInfos = activity?.getAsJsonArray("orderGoods")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }.orEmpty()
            .associate { og ->
                val id = og.long("orderGoodsId")
                if (o.goods.none { it.id == id }) return routes.error(400, "order ${o.number} has no order goods $id")
                id to values(og, "infoList")
            }
        values(activity, "orderInfos").takeIf { it.isNotEmpty() }?.let { o.orderInfos = it }
        o.goodsInfos.putAll(goodsInfos)
        body.get("bookingTravelerParameters")?.let { o.travelers = it }
        return routes.ok(mapOf("orderNumber" to o.number))
    }

    private fun infos(parent: JsonObject, now: LocalDateTime): List<Info> =
        parent.getAsJsonArray("orderInfos")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }.orEmpty().map { i ->
            Info(state.nextId(), i.string("groupCategory"), i.long("fieldId"),
                i.getAsJsonArray("values")?.mapNotNull { v -> v.takeIf { it.isJsonPrimitive }?.asString }.orEmpty(), now)
        }

    /** The ways the order can be paid: card and wallets for KRW orders, Adyen for the others; a coupon when the member holds one, points when they have some. */
    private fun paymentMethodJson(o: Order, m: StandInState.Member): Map<String, Any?> {
        val payment = if (o.currency == "KRW") listOf("CreditCard", "Mobile", "TossPay", "NaverPay") else listOf("Adyen")
        val discount = listOfNotNull("Coupon".takeIf { usableCoupons(m).isNotEmpty() }, "Point".takeIf { m.point > 0 })
        return mapOf("payment" to mapOf("paymentMethodList" to payment), "discount" to mapOf("discountMethodList" to discount))
    }

    /** The member's registered cards (the stand-in registers none), the installment plans a card payment offers and the gateway's terms. */
    private fun creditCardsJson(): Map<String, Any?> = mapOf(
        "representationCreditCardList" to emptyList<Any>(), "creditCardList" to emptyList<Any>(),
        "cardInstallmentList" to listOf(0, 2, 3, 6).mapIndexed { i, months ->
            mapOf("id" to i + 1, "installmentNo" to months.toString(), "installmentName" to months.toString())
        },
        "noInterestInstallmentList" to state.interestFreePlans.map {
            mapOf("id" to it.id, "cardName" to it.cardName, "contents" to it.months.joinToString(", ", postfix = " months interest-free"), "note" to it.note)
        },
        "pgTermList" to state.pgTerms.map { mapOf("termsName" to it.kind, "contents" to it.html) },
    )

    private fun usableCoupons(m: StandInState.Member, now: LocalDateTime = LocalDateTime.now()) =
        state.coupons.filter { it.memberIdx == m.idx && it.usedAt == null && it.expiresAt.isAfter(now) }

    /** What [c] takes off [total]: a share of it (PERCENT, to the cent) or its amount, at most the total. */
    private fun discount(c: StandInState.Coupon, total: Double): Double =
        if (c.discountType == "PERCENT") Math.round(total * c.amount) / 100.0 else minOf(c.amount, total)

    /** One page of the member's coupons usable on the order (status AVAILABLE) or not, each with what it takes off the order. */
    private fun orderCoupons(r: Request, o: Order, m: StandInState.Member, status: String? = r.query["status"]): Response {
        val now = LocalDateTime.now()
        val usable = usableCoupons(m, now).toSet()
        val wanted = status != "UNAVAILABLE"
        val coupons = state.coupons.filter { it.memberIdx == m.idx && (it in usable) == wanted }.sortedByDescending { it.registeredAt }
        return routes.page(r, coupons.map { c ->
            val off = if (c in usable) discount(c, o.total) else 0.0
            routes.memberCouponJson(c, now) + mapOf("couponDiscountPrice" to off, "paymentCouponDiscountPrice" to off)
        })
    }

    /** What the member's usable coupon of the query's [code] takes off the order, shown and paid (the same currency). */
    private fun couponAmount(r: Request, o: Order, m: StandInState.Member, code: String = r.query["code"].orEmpty()): Response {
        val coupon = usableCoupons(m).firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: return routes.error(400, "no usable coupon $code")
        val off = discount(coupon, o.total)
        return routes.ok(mapOf("display" to off, "payment" to off))
    }

    /** The request's fields: a form's (the card payment) or a JSON body's, as text. */
    private fun fields(r: Request): Map<String, String> {
        if (r.headers["content-type"].orEmpty().startsWith("application/x-www-form-urlencoded")) return r.form
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return emptyMap()
        return body.entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
    }

    /**
     * A payment of the order orderNum with payMethod, usePoint points and the coupon couponCode.
     * The stand-in takes no payment: after checking the order, the points, the coupon and an Adyen
     * card's encryption it keeps the attempt, refused, and answers unpaid in the shape the method's
     * caller reads (Adyen: the resultCode "Refused" with no action; Toss: a FAIL answer; the
     * others: an error). The order stays unpaid.
     */
    private fun payRequest(body: Map<String, String>, m: StandInState.Member, host: String = ""): Response {
        val method = body["payMethod"].orEmpty()
        val number = body["orderNum"].orEmpty()
        val o = orderOf(number) ?: return routes.error(404, "no order $number")
        if (o.memberIdx != m.idx) return routes.error(403, "order $number is not the member's")
        if (o.status != "UNPAID") return routes.error(409, "order $number is ${o.status.lowercase()}")
        val usePoint = body["usePoint"]?.toDoubleOrNull() ?: 0.0
        if (usePoint < 0 || usePoint > m.point) return routes.error(400, "the member has ${m.point} points, not $usePoint")
        val code = body["couponCode"]?.takeIf { it.isNotBlank() && it != "null" }
        val coupon = code?.let { c -> usableCoupons(m).firstOrNull { it.code.equals(c, ignoreCase = true) } ?: return routes.error(400, "no usable coupon $c") }
        // a card payment carries the card as the device encrypted it (Adyen's client-side encryption), never in the clear
        if (method == "ipn" && ENCRYPTED_CARD.any { body[it]?.startsWith("adyenan") != true }) return routes.error(422, "the card of order $number is not encrypted")
        val amount = maxOf(0.0, o.total - (coupon?.let { discount(it, o.total) } ?: 0.0) - usePoint)
        val payment = Payment(state.nextId(), o.number, method, amount, usePoint, coupon?.code, LocalDateTime.now())
        payment.status = "REFUSED"
        payments += payment
        val message = if (method == "point" && amount > 0) "points and coupon leave $amount ${o.currency} of order ${o.number} to pay"
            else notCompleted(amount, o.currency, o.number)
        return when (method) {
            // the checkout's methods and the registered card open the billing stand-in's page of this attempt
            in PAGE_METHODS -> routes.ok(mapOf("paymentResultType" to "REDIRECT", "redirectUrl" to "http://$host/pay/page/${payment.id}"))
            "keyin" -> Response(200, Text(cardForm(payment, body, host)))
            "ipn" -> withMessage(routes.ok(mapOf("resultCode" to "Refused", "action" to emptyMap<String, Any>())), message)
            "toss" -> Response(200, mapOf("status" to "FAIL", "responseCode" to "402", "message" to message, "data" to mapOf("checkoutPage" to "")))
            else -> routes.error(402, message)
        }
    }

    /** Why a payment of [amount] for order [number] is not completed. */
    private fun notCompleted(amount: Double, currency: String, number: String) =
        "payment of $amount $currency for order $number not completed: the billing stand-in takes no payments"

    /** The card payment's form, as the gateway hands it to the page that runs it: posted to the billing stand-in's page of [p]. */
    private fun cardForm(p: Payment, body: Map<String, String>, host: String): String =
        """<form id="payForm" method="post" action="http://$host/pay/page/${p.id}">""" +
            listOf("orderNum" to p.orderNumber, "amount" to "${p.amount}", "creditCardId" to body["creditCardId"].orEmpty(),
                "installmentSelect" to body["installmentSelect"].orEmpty())
                .joinToString("") { (k, v) -> """<input type="hidden" name="$k" value="$v"/>""" } + "</form>"

    /**
     * The billing stand-in's page of payment [id]: it takes no payment, so it says so and sends the
     * payer back to the app's payment return address with the failure and its message.
     */
    private fun payPage(id: String): Response {
        val p = payments.firstOrNull { it.id.toString() == id } ?: return routes.error(404, "no payment $id")
        val o = orderOf(p.orderNumber)
        val message = notCompleted(p.amount, o?.currency.orEmpty(), p.orderNumber)
        val back = "waugapp://payRedirectHost?result=fail&message=" + java.net.URLEncoder.encode(message, "UTF-8").replace("+", "%20")
        return Response(200, Text("""<html><body><p>$message</p><a id="return" href="$back">OK</a>""" +
            """<script>location.href = document.getElementById("return").href;</script></body></html>"""))
    }

    /** The details of the order's latest Adyen payment: refused like the payment itself, never authorised. */
    private fun adyenDetails(o: Order): Response {
        val payment = payments.lastOrNull { it.orderNumber == o.number && it.method == "ipn" }
            ?: return routes.error(404, "no card payment of order ${o.number}")
        return withMessage(routes.ok(mapOf("resultCode" to "Refused", "action" to emptyMap<String, Any>())),
            "payment of ${payment.amount} ${o.currency} for order ${o.number} not authorised: the billing stand-in takes no payments")
    }

    /** The order's ways to pay as PaymentOrdersAvailableMethodDTO reads them (the methods of [paymentMethodJson]). */
    private fun availableMethodJson(o: Order, m: StandInState.Member): Map<String, Any?> {
        val payment = if (o.currency == "KRW") listOf("CreditCard", "Mobile", "TossPay", "NaverPay") else listOf("Adyen")
        return mapOf("usableCoupon" to usableCoupons(m).isNotEmpty(), "usablePoint" to (m.point > 0), "interestFreeUrl" to "",
            "payment" to payment.map { mapOf("type" to it, "name" to it, "icon" to "", "benefitCardInfos" to emptyList<Any>()) })
    }

    /**
     * What the member would pay for the order (OrderPriceDTO): its goods, less the usable coupon
     * of the query's couponCode and, when usePoint is true, the member's points (at most what is
     * left to pay).
     */
    private fun orderPrice(r: Request, o: Order, m: StandInState.Member): Response {
        val code = r.query["couponCode"]?.takeIf { it.isNotBlank() }
        val coupon = code?.let { c -> usableCoupons(m).firstOrNull { it.code.equals(c, ignoreCase = true) } ?: return routes.error(400, "no usable coupon $c") }
        val off = coupon?.let { discount(it, o.total) } ?: 0.0
        val point = if (r.query["usePoint"] == "true") minOf(m.point, o.total - off) else 0.0
        val paid = o.total - off - point
        return routes.ok(mapOf(
            "usedPointWithoutSymbol" to "$point", "realAmountPaidByUser" to money(o, paid), "amountPaidByUser" to money(o, paid),
            "goodsTotalPrice" to money(o, o.total), "totalDiscountPrice" to money(o, off + point), "usedCouponPrice" to money(o, off),
            "usedPoint" to money(o, point),
            "priceInfos" to o.goods.map { g -> mapOf("title" to g.title, "price" to money(o, g.options.sumOf { it.price * it.count })) },
            "purchaseInfo" to mapOf("onlyPoint" to (paid == 0.0 && point > 0), "currency" to o.currency, "usedPoint" to point),
        ))
    }

    /** [answer] for a paid order; an order not paid is refused. */
    private fun paid(o: Order, answer: () -> Response): Response =
        if (o.status == "PAID") answer() else routes.error(409, "order ${o.number} is ${o.status.lowercase()}")

    /** What the paid order cost: its goods' prices, paid in full as its detail's payment says (no coupon or points kept). */
    private fun paidPrice(o: Order): Response = paid(o) {
        routes.ok(mapOf(
            "paymentMethodType" to "", "realAmountPaidByUser" to money(o, o.total), "goodsTotalPrice" to money(o, o.total),
            "priceInfos" to o.goods.map { g -> mapOf("title" to g.title, "price" to money(o, g.options.sumOf { it.price * it.count })) },
            "totalDiscountPrice" to money(o, 0.0), "usedCouponPrice" to money(o, 0.0), "usedPoint" to money(o, 0.0),
        ))
    }

    /** [amount] in the order's currency, as the goods' prices are shown ("$ 90.0"). */
    private fun money(o: Order, amount: Double): String = (if (o.currency == "USD") "$" else o.currency) + " " + amount

    private fun withMessage(response: Response, message: String): Response {
        @Suppress("UNCHECKED_CAST") val body = response.body as Map<String, Any?>
        return Response(response.status, body + ("message" to message))
    }

    /** The order as OrderDetailDTO reads it: the activity part, and the payment part once it is paid. */
    private fun detailJson(o: Order): Map<String, Any?> {
        val member = state.members.firstOrNull { it.idx == o.memberIdx }
        // another service's bookings: their list, each with the travelers entered for it
        if (o.booked != null && member != null) return mapOf(o.booked.list to o.booked.json(member).map { entered(o, it) }, "discountPrice" to 0.0,
            "bookingFee" to mapOf("saleBookingFee" to 0.0, "paymentBookingFee" to 0.0))
        val buyerName = o.orderInfos.firstOrNull { it.fieldId == BUYER_NAME }?.values?.joinToString(" ")?.takeIf { it.isNotBlank() }
            ?: member?.name.orEmpty()
        // the goods' status as order goods carry it: its booking's, or waiting until the order is paid
        val status = state.bookings.firstOrNull { it.orderNumber == o.number }?.status
            ?: when (o.status) { "PAID" -> "STATUS_PAID"; "CANCELED" -> "STATUS_CANCELED"; else -> "STATUS_WAIT" }
        val activity = mapOf(
            "orderNumber" to o.number, "orderTitle" to o.goods.first().title, "buyerName" to buyerName, "buyerId" to o.memberIdx,
            "userAgent" to o.userAgent, "payDate" to o.paidAt?.toString().orEmpty(), "locale" to o.locale, "currency" to o.currency,
            "paymentPrice" to o.total, "balanceUsedPrice" to 0.0, "vouchers" to emptyList<Any>(),
            "orderInfos" to o.orderInfos.map { infoJson(o, it, BUYER_FORM) },
            "orderGoods" to o.goods.map { g ->
                mapOf(
                    "goodsTitle" to g.title, "goodsId" to g.goodsId, "id" to g.id, "orderDate" to o.orderedAt.toLocalDate().toString(),
                    "status" to status, "additionalInput" to g.additionalInput, "orderTranslations" to emptyList<Any>(), "memoChanged" to "",
                    "orderOptions" to g.options.map { op ->
                        mapOf(
                            "id" to op.id, "goodsOptionId" to op.optionId, "goodsOptionItemId" to op.itemId, "goodsOptionTimeslotId" to op.timeslotId,
                            "goodsOptionTitle" to g.title, "goodsOptionItemTitle" to "", "goodsOptionTimeslotDescription" to op.timeslotDescription,
                            "goodsOptionCount" to op.count, "goodsOptionSalesPrice" to op.price, "userCurrencyPrice" to op.price,
                            "currency" to o.currency, "paymentCurrency" to o.currency,
                        )
                    },
                    "orderInfoForms" to goodsForms(g).map { form ->
                        mapOf("orderFormId" to form.id, "categoryTitles" to form.categoryTitles,
                            "orderInfos" to g.infos(o).filter { i -> form.fields.any { it.id == i.fieldId } }.map { infoJson(o, it, form) })
                    },
                )
            },
        )
        val payment = o.paidAt?.takeIf { o.status == "PAID" }?.let { at ->
            mapOf("bookingNum" to o.number, "currency" to o.currency, "price" to o.total, "bookingFee" to 0.0, "couponPrice" to 0.0,
                "pointPrice" to 0.0, "paidPrice" to o.total, "transactionId" to "", "payMethod" to "", "succeedAt" to at.toString())
        }
        return mapOf("activity" to activity, "payment" to payment, "discountPrice" to 0.0,
            "bookingFee" to mapOf("saleBookingFee" to 0.0, "paymentBookingFee" to 0.0))
    }

    private fun OrderGoods.infos(o: Order): List<Info> = o.goodsInfos[id].orEmpty()

    /**
     * [booking] with the travelers the member entered for it (the sent bookingTravelerParameters of its id) and their contact,
     * as the order form sends them (travelerData, contactPhone/contactEmail) or the older traveller forms (travelers, phoneNum/email,
     * each traveler's leader and birth).
     */
    private fun entered(o: Order, booking: Map<String, Any?>): Map<String, Any?> {
        val sent = o.travelers?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }
            ?.firstOrNull { it.long("bookingId") == (booking["id"] as Number).toLong() } ?: return booking
        val travelers = (sent.getAsJsonArray("travelerData") ?: sent.getAsJsonArray("travelers"))?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }.orEmpty().map { t ->
            mapOf("id" to (t.long("travelerId").takeIf { it != 0L } ?: t.long("id")), "type" to t.string("type"),
                "leader" to (t.string("isOwner").ifEmpty { t.string("leader") } == "true"),
                "firstName" to t.string("firstName").ifEmpty { t.string("name") }, "lastName" to t.string("lastName"), "email" to t.string("email"),
                "phone" to t.string("phoneNumber").ifEmpty { t.string("phone") }, "birth" to t.string("birthdate").ifEmpty { t.string("birth") })
        }
        return booking + mapOf("travelers" to travelers, "phoneNum" to sent.string("contactPhone").ifEmpty { sent.string("phoneNum") },
            "email" to sent.string("contactEmail").ifEmpty { sent.string("email") },
            "countryCode" to sent.string("countryCode"))
    }

    /** The receipt of a paid order (OrderStatementDTO): its buyer, goods, payment time and amounts; an unpaid order has none. */
    private fun statement(o: Order): Response {
        val paidAt = o.paidAt?.takeIf { o.status == "PAID" } ?: return routes.error(404, "order ${o.number} is ${o.status.lowercase()}: no receipt")
        val buyerName = o.orderInfos.firstOrNull { it.fieldId == BUYER_NAME }?.values?.joinToString(" ")?.takeIf { it.isNotBlank() }
            ?: state.members.firstOrNull { it.idx == o.memberIdx }?.name.orEmpty()
        return routes.ok(mapOf(
            "orderNumber" to o.number, "buyerName" to buyerName, "goods" to o.goods.map { mapOf("id" to it.id, "title" to it.title) },
            "paymentDateTime" to paidAt.toString(), "payMethod" to "", "salePrice" to Math.round(o.total),
            "finalPaymentPrice" to Math.round(o.total), "totalDiscountPrice" to 0,
        ))
    }

    private fun infoJson(o: Order, i: Info, form: Form): Map<String, Any?> {
        val field = form.fields.firstOrNull { it.id == i.fieldId }
        return mapOf(
            "orderNumber" to o.number, "id" to i.id, "categoryId" to form.id, "fieldId" to i.fieldId, "sortNumber" to (field?.sortNo ?: 0),
            "fieldValue" to i.values.joinToString(","), "fieldName" to field?.name.orEmpty(),
            "registerTimestamp" to i.at.toString(), "modifyTimestamp" to i.at.toString(),
        )
    }

    /** A form field: its id, kind (fieldType) and whether it must be filled. */
    private class Field(val id: Long, val sortNo: Int, val name: String, val type: String, val required: Boolean)

    /** An order form (orderFormId 1 the buyer's, 2 a goods' details, 3 one per participant of [categoryTitles]). */
    private class Form(val id: Int, val name: String, val fields: List<Field>, val categoryTitles: List<String> = emptyList())

    /** A goods' forms: its details, and the participants' names and birth dates, one per person ordered. */
    private fun goodsForms(g: OrderGoods): List<Form> {
        val count = g.options.sumOf { it.count }
        return listOf(
            Form(2, "Details", listOf(Field(10, 1, "Pickup place", "text", required = false))),
            Form(3, "Participants", listOf(Field(20, 1, "Name", "engname", true), Field(21, 2, "Date of birth", "birthdate", true)),
                (1..count).map { "Participant $it" }),
        )
    }

    /**
     * The order's forms as OrdersUserInfoDTO reads them: the buyer's, then each goods' (no traveler
     * forms: activity orders); another service's bookings have only traveler forms ([travelerParametersJson]).
     */
    private fun userInfoJson(o: Order): Map<String, Any?> = state.members.firstOrNull { it.idx == o.memberIdx }?.takeIf { o.booked != null }?.let { m ->
        mapOf("activityOrderInfo" to mapOf("orderGoods" to emptyList<Any>()), "travelerParameters" to o.booked!!.json(m).map { travelerParametersJson(o.booked.list, it) })
    } ?: mapOf(
        "activityOrderInfo" to mapOf(
            "orderInfo" to formJson(BUYER_FORM, 1),
            "orderGoods" to o.goods.map { g ->
                mapOf("orderGoodsId" to g.id, "goodsId" to g.goodsId, "departStartDate" to g.useDate,
                    "orderInfos" to goodsForms(g).map { formJson(it, maxOf(1, it.categoryTitles.size)) })
            },
        ),
        "travelerParameters" to emptyList<Any>(),
    )

    /**
     * What the service of [list] asks of each traveler of [booking] (a rail booking's ticket holders,
     * the others' travelers): the names (rail), names, phone and e-mail (a stay), the driver's name,
     * birth date, licence and phone (a rental car).
     */
    private fun travelerParametersJson(list: String, booking: Map<String, Any?>): Map<String, Any?> {
        val detail = booking["bookingDetailInfo"] as? Map<*, *>
        val travelers = ((if (list.startsWith("weldaLor")) detail?.get("travelers") else booking["travelers"]) as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
        val asked = when (list) {
            "waus" -> listOf("firstName", "lastName", "phone", "email")
            "rentalCar" -> listOf("name", "birth", "driverLicenseCode", "phone")
            else -> listOf("firstName", "lastName")
        }
        return mapOf("bookingId" to booking["id"], "travelers" to travelers.map { t ->
            mapOf("travelerId" to t["id"], "travelerRequiredParameters" to asked, "leaderParametersSpecs" to emptyList<Any>(),
                "travelerParameterSpecs" to asked.map { mapOf("parameter" to it, "displayTitle" to it, "type" to "string", "placeHolder" to "", "isOptional" to false) })
        })
    }

    private fun formJson(form: Form, count: Int): Map<String, Any?> = mapOf(
        "orderFormId" to form.id, "catName" to form.name, "categoryTitles" to form.categoryTitles, "orderCount" to count,
        "orderDetailList" to form.fields.map { f ->
            mapOf(
                "fieldId" to f.id, "catId" to form.id, "isRequired" to f.required, "disabled" to false, "sortNo" to f.sortNo,
                "fieldName" to f.name, "fieldPlaceholder" to "", "fieldExplain" to "", "fieldType" to f.type, "fieldOption" to "",
                "fieldTimeStep" to 0, "fieldTimeMin" to 0, "fieldTimeMax" to 0,
            )
        },
    )

    private fun JsonObject.string(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonObject.long(name: String): Long = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong() ?: 0L

    private companion object {
        const val BUYER_NAME = 1L

        /** The payment methods the checkout offers (availableMethodJson): paid on the billing stand-in's page. */
        val PAGE_METHODS = setOf("CreditCard", "Mobile", "TossPay", "NaverPay", "Adyen")

        /** The card fields of an Adyen card payment (PaymentAdyenModel.toBody), each encrypted on the device. */
        val ENCRYPTED_CARD = listOf("encryptedCardNumber", "encryptedExpiryMonth", "encryptedExpiryYear", "encryptedSecurityCode")

        /** The buyer's form, filled once per order. */
        val BUYER_FORM = Form(1, "Buyer", listOf(
            Field(BUYER_NAME, 1, "Name", "engname", true), Field(2, 2, "Email", "email", true), Field(3, 3, "Mobile", "mobile", true),
        ))
    }
}
