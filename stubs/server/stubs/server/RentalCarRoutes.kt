package stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stand-in backend's rental cars, at the paths RentalCarApi gives: the rental areas (a parent
 * per country of the state with its areas as children, the most popular areas), the common codes,
 * the agencies of each area with their cars, each car's price for a period (per day, with each of
 * its insurances), a car's detail and an agency's, and the booking of a car (signed-in members
 * only; it answers the booking's order number, which is left unpaid). The catalog
 * ([StandInState.rentalCars]) is made from the state's countries and areas on first use.
 */
class RentalCarRoutes(private val state: StandInState) {
    private val routes = Routes(state)
    private val catalog get() = state.rentalCars

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/rentalCars/areas") { _, _ -> routes.ok(catalog.areaTree()) },
        Route("GET", "/v1/rentalCars/areas/popular") { _, _ ->
            routes.ok(state.areas.sortedByDescending { it.popularity }.take(3).filter { a -> catalog.agencies.any { it.areaId == a.id } }.map { areaJson(it.id, it.title, true) })
        },
        Route("GET", "/v1/rentalCars/areas/{areaId:\\d+}/models") { r, p ->
            withPeriod(r) { period ->
                val cards = catalog.models.mapNotNull { modelCard(p.getValue("areaId").toLong(), it, period) }
                val sorted = when (r.query["sort"]) {
                    "high", "highestPrice" -> cards.sortedByDescending { it.second }
                    "popular", "popularity" -> cards.sortedByDescending { it.third }
                    else -> cards.sortedBy { it.second }
                }
                routes.ok(sorted.map { it.first })
            }
        },
        Route("GET", "/v1/rentalCars/areas/{areaId:\\d+}/models/{modelCode}") { r, p ->
            withPeriod(r) { period ->
                val model = catalog.models.firstOrNull { it.code == p.getValue("modelCode") }
                    ?: return@withPeriod routes.error(404, "no car model ${p.getValue("modelCode")}")
                modelCard(p.getValue("areaId").toLong(), model, period)?.let { routes.ok(it.first) }
                    ?: routes.error(404, "no ${model.name} free in area ${p.getValue("areaId")} then")
            }
        },
        Route("GET", "/v1/codes/rentalCar") { _, _ -> routes.ok(codesJson()) },
        Route("GET", "/v1/rentalCars/{id:\\d+}") { _, p ->
            catalog.car(p.getValue("id").toLong())?.let { (agency, car) -> routes.ok(carDetailJson(agency, car)) }
                ?: routes.error(404, "no car ${p.getValue("id")}")
        },
        Route("GET", "/v1/rentalCars/{id:\\d+}/prices") { r, p ->
            val (agency, car) = catalog.car(p.getValue("id").toLong()) ?: return@Route routes.error(404, "no car ${p.getValue("id")}")
            withPeriod(r) { period ->
                if (r.query["driverBirthday"] != null && runCatching { LocalDate.parse(r.query["driverBirthday"], DateTimeFormatter.BASIC_ISO_DATE) }.isFailure) {
                    return@withPeriod routes.error(400, "driverBirthday must be yyyyMMdd")
                }
                // A driver of less than a year asks for no insurance that wants a year of driving.
                val career = r.query["over1YearDrivingCareer"]?.toBooleanStrictOrNull()
                if (catalog.freeCount(car, period) == 0) return@withPeriod routes.ok(emptyList<Any>())
                routes.ok(catalog.insurances.filter { career != false || it.limitCareer == 0 }.map { costJson(agency, car, it, period) })
            }
        },
        Route("GET", "/v1/rentalCarAgencies") { r, _ ->
            val areaId = r.query["areaId"]?.toLongOrNull() ?: return@Route routes.error(400, "areaId required")
            withPeriod(r) { period ->
                routes.ok(catalog.agencies.filter { it.areaId == areaId }.mapNotNull { agencyCardJson(it, period) })
            }
        },
        Route("GET", "/v1/rentalCarAgencies/{id:\\d+}/models") { r, p ->
            val agency = catalog.agencies.firstOrNull { it.id.toString() == p.getValue("id") }
                ?: return@Route routes.error(404, "no agency ${p.getValue("id")}")
            withPeriod(r) { period -> routes.ok(agencyCardJson(agency, period) ?: mapOf("agency" to agencyJson(agency), "modelPrices" to emptyList<Any>())) }
        },
        Route("GET", "/v1/rentalCarAgencies/{id:\\d+}") { _, p ->
            catalog.agencies.firstOrNull { it.id.toString() == p.getValue("id") }?.let { routes.ok(agencyDetailJson(it)) }
                ?: routes.error(404, "no agency ${p.getValue("id")}")
        },
        Route("POST", "/v1/rentalCars/bookings") { r, _ -> routes.withMember(r) { book(r, it) } },
    )

    /** The request's rental period (startDate/startTime .. endDate/endTime); a missing, unreadable or empty one is refused. */
    private fun withPeriod(r: Request, answer: (Pair<LocalDateTime, LocalDateTime>) -> Response): Response {
        val period = runCatching {
            LocalDateTime.of(LocalDate.parse(r.query["startDate"]), LocalTime.parse(r.query["startTime"])) to
                LocalDateTime.of(LocalDate.parse(r.query["endDate"]), LocalTime.parse(r.query["endTime"]))
        }.getOrNull() ?: return routes.error(400, "startDate, startTime, endDate and endTime are required (yyyy-MM-dd, HH:mm)")
        if (!period.first.isBefore(period.second)) return routes.error(400, "the return must come after the pick-up")
        return answer(period)
    }

    /** Whole days of the period, a started day counting as one. */
    private fun days(period: Pair<LocalDateTime, LocalDateTime>): Long =
        ((ChronoUnit.MINUTES.between(period.first, period.second) + 24 * 60 - 1) / (24 * 60)).coerceAtLeast(1)

    /** A model's card in an area for the period (every free car of it, with its cheapest insurance), its lowest price and its agencies' review count; null when none is free. */
    private fun modelCard(areaId: Long, model: RentalCarCatalog.Model, period: Pair<LocalDateTime, LocalDateTime>): Triple<Map<String, Any?>, Int, Int>? {
        val offers = catalog.agencies.filter { it.areaId == areaId }.flatMap { a -> a.cars.filter { it.model == model && catalog.freeCount(it, period) > 0 }.map { a to it } }
        if (offers.isEmpty()) return null
        val insurance = catalog.insurances.minBy { it.perDay }
        val costs = offers.map { (a, c) -> costJson(a, c, insurance, period) }
        val lowest = offers.minOf { (_, c) -> salePrice(c, period) } + insurance.perDay * days(period).toInt()
        return Triple(mapOf("carModel" to modelJson(model), "rentalCosts" to costs), lowest, offers.sumOf { it.first.reviewCount })
    }

    private fun salePrice(car: RentalCarCatalog.Car, period: Pair<LocalDateTime, LocalDateTime>) = car.salePerDay * days(period).toInt()

    private fun areaJson(id: Long, title: String, leaf: Boolean, children: List<Any> = emptyList()) = mapOf(
        "id" to id, "titleImgMo" to "", "title" to title, "areaType" to if (leaf) "AREA" else "COUNTRY",
        "dispOrder" to 0, "isLeafNode" to leaf, "children" to children,
    )

    private fun RentalCarCatalog.areaTree() = state.countries.mapNotNull { country ->
        val children = state.areas.filter { a -> a.countryId == country.id && agencies.any { it.areaId == a.id } }
        if (children.isEmpty()) null
        else areaJson(COUNTRY_AREA_BASE + country.id, country.name, false, children.map { areaJson(it.id, it.title, true) })
    }

    private fun modelJson(m: RentalCarCatalog.Model) = mapOf(
        "modelCode" to m.code, "name" to m.name, "category" to m.classCode, "classCode" to m.classCode, "fuel" to m.fuel,
        "gear" to "GEAR1", "maker" to m.maker, "license" to "LICN1", "optionList" to m.options, "yearList" to m.years,
        "imgUrlList" to listOf("/images/${m.code}.png"), "seatCnt" to m.seats,
    )

    private fun agencyJson(a: RentalCarCatalog.Agency) = mapOf(
        "id" to a.id, "name" to a.name, "area" to a.areaTitle, "state" to "", "city" to a.areaTitle,
        "address1" to "${a.id} Harbour Road", "address2" to "", "latitude" to a.latitude, "longitude" to a.longitude,
        "agencyImg" to "", "tel" to a.tel, "canDelivery" to a.deliveries.isNotEmpty(), "openTime" to "08:00", "closeTime" to "20:00",
        "carSeat" to "", "babyCarriage" to "", "mobileCheckIn" to a.mobileCheckIn,
        "reviewSummary" to mapOf("rateCnt" to a.reviewCount, "rateAvg" to a.rateAvg),
    )

    private fun agencyDetailJson(a: RentalCarCatalog.Agency) = agencyJson(a) + mapOf(
        "introduction" to "Introduction of ${a.name}", "pickupGuide" to "Pick-up guide of ${a.name}",
        "shuttleLocation" to "Shuttle stop of ${a.name}", "shuttleTime" to "every 20 minutes", "shuttleMovingTime" to "10 minutes",
        "cautionInformation" to "Caution of ${a.name}", "etcInformation" to "", "generalRule" to "Rules of ${a.name}",
        "deliveryList" to a.deliveries.map { mapOf("code" to it.code, "location" to it.location, "price" to it.price) },
        "providerInfo" to mapOf("name" to a.name, "tel" to a.tel, "address" to "${a.id} Harbour Road", "email" to "agency${a.id}@example.test"),
    )

    private fun insuranceJson(i: RentalCarCatalog.Insurance, period: Pair<LocalDateTime, LocalDateTime>) = mapOf(
        "code" to i.code, "name" to i.name, "type" to i.type, "limitAge" to i.limitAge, "limitCareer" to i.limitCareer,
        "limitAmount" to i.limitAmount, "excess" to i.excess, "shutdownCompensation" to "", "note" to "",
        "defaultPrice" to i.perDay * days(period).toInt(), "salePrice" to i.perDay * days(period).toInt(),
    )

    private fun carPriceJson(c: RentalCarCatalog.Car, period: Pair<LocalDateTime, LocalDateTime>) = mapOf(
        "id" to c.id, "name" to c.model.name, "classCode" to c.model.classCode, "fuel" to c.model.fuel, "gear" to "GEAR1",
        "maker" to c.model.maker, "options" to c.model.options, "years" to c.model.years, "seatCnt" to c.model.seats,
        "possibleCnt" to catalog.freeCount(c, period),
        "defaultPrice" to c.model.perDay * days(period).toInt(), "salePrice" to salePrice(c, period),
    )

    private fun costJson(a: RentalCarCatalog.Agency, c: RentalCarCatalog.Car, i: RentalCarCatalog.Insurance, period: Pair<LocalDateTime, LocalDateTime>) = mapOf(
        "agency" to agencyJson(a), "car" to carPriceJson(c, period), "insurance" to insuranceJson(i, period), "couponPrice" to null,
    )

    /** An agency's card with each of its free cars; null when none is free in the period. */
    private fun agencyCardJson(a: RentalCarCatalog.Agency, period: Pair<LocalDateTime, LocalDateTime>): Map<String, Any?>? {
        val free = a.cars.filter { catalog.freeCount(it, period) > 0 }
        if (free.isEmpty()) return null
        return mapOf("agency" to agencyJson(a), "modelPrices" to free.map { c ->
            mapOf("carModel" to modelJson(c.model), "price" to carPriceJson(c, period), "insurances" to catalog.insurances.map { insuranceJson(it, period) }, "couponPrice" to null)
        })
    }

    private fun carDetailJson(a: RentalCarCatalog.Agency, c: RentalCarCatalog.Car) = mapOf(
        "id" to c.id, "agency" to agencyDetailJson(a), "name" to c.model.name, "category" to c.model.classCode,
        "classCode" to c.model.classCode, "fuel" to c.model.fuel, "gear" to "GEAR1", "maker" to c.model.maker, "license" to "LICN1",
        "optionList" to c.model.options, "insuranceList" to catalog.insurances.map { insuranceJson(it, ONE_DAY) },
        "yearList" to c.model.years, "imgUrlList" to emptyList<String>(), "seatCnt" to c.model.seats, "coupon" to null,
    )

    private fun codesJson() = mapOf(
        "classCodes" to catalog.models.map { it.classCode }.distinct().map { mapOf("code" to it, "value" to "Class $it", "modDtime" to "") },
        "carriers" to emptyList<Any>(),
        "fuels" to catalog.models.map { it.fuel }.distinct().map { mapOf("code" to it, "value" to "Fuel $it", "modDtime" to "") },
        "makers" to catalog.models.map { it.maker }.distinct().map { mapOf("code" to it, "value" to "Maker $it", "modDtime" to "") },
        "gears" to listOf(mapOf("code" to "GEAR1", "value" to "Automatic", "modDtime" to "")),
        "licenses" to listOf(mapOf("code" to "LICN1", "value" to "Class 2 licence", "modDtime" to "")),
        "options" to catalog.models.flatMap { it.options }.distinct().map { mapOf("code" to it, "value" to "Option $it", "modDtime" to "") },
        "years" to catalog.models.flatMap { it.years }.distinct().map { mapOf("code" to it, "value" to it.drop(2), "modDtime" to "") },
    )

    /** Books the body's cars (each with one of its insurances and the agency's delivery places) for the member; answers the order number. */
    private fun book(r: Request, member: StandInState.Member): Response {
        val items = r.json?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }
            ?.takeIf { it.isNotEmpty() } ?: return routes.error(400, "a list of bookings is required")
        val orderNumber = "R${state.nextId()}"
        val made = mutableListOf<RentalCarCatalog.Booking>()
        for (item in items) {
            val (agency, car) = catalog.car(item.get("carId")?.asLong ?: 0) ?: return routes.error(404, "no car ${item.get("carId")}")
            val period = runCatching {
                LocalDateTime.of(LocalDate.parse(item.get("startDate").asString), LocalTime.parse(item.get("startTime").asString)) to
                    LocalDateTime.of(LocalDate.parse(item.get("endDate").asString), LocalTime.parse(item.get("endTime").asString))
            }.getOrNull()?.takeIf { it.first.isBefore(it.second) } ?: return routes.error(400, "a rental period is required")
            val insurance = catalog.insurances.firstOrNull { it.code == item.get("insuCode")?.asString }
                ?: return routes.error(400, "no insurance ${item.get("insuCode")}")
            fun delivery(key: String) = item.get(key)?.takeUnless { it.isJsonNull }?.asInt
            for (code in listOfNotNull(delivery("takeOverDeliveryCode"), delivery("returnDeliveryCode"))) {
                if (agency.deliveries.none { it.code == code }) return routes.error(400, "${agency.name} delivers to no place $code")
            }
            if (catalog.freeCount(car, period) == 0) return routes.error(409, "${car.model.name} is not free then")
            made += RentalCarCatalog.Booking(state.nextId(), orderNumber, member.idx, car.id, insurance.code, period.first, period.second)
        }
        catalog.bookings += made
        return routes.ok(orderNumber)
    }

    /**
     * One page of the member's rental bookings (GET /v1/bookings of type rentalCar, which [BookingRoutes] hands here), by
     * filter: upcoming = not refunded and not yet returned, complete = not refunded and returned, canceled = refunded;
     * sorted by sort (checkIn = pick-up, checkOut = return, updatedAt) in direction.
     */
    fun bookings(r: Request, m: StandInState.Member): Response {
        val now = LocalDateTime.now()
        val mine = catalog.bookings.filter { it.memberIdx == m.idx }
        val found = when (r.query["filter"]) {
            "upcoming" -> mine.filter { it.refundStatus == "none" && it.end.isAfter(now) }
            "complete" -> mine.filter { it.refundStatus == "none" && !it.end.isAfter(now) }
            "canceled" -> mine.filter { it.refundStatus != "none" }
            else -> mine
        }
        val key: (RentalCarCatalog.Booking) -> Comparable<*> = when (r.query["sort"]) {
            "checkOut" -> { b -> b.end }
            "updatedAt" -> { b -> b.updatedAt }
            else -> { b -> b.start }
        }
        val sorted = found.sortedWith(compareBy(key)).let { if (r.query["direction"] == "desc") it.reversed() else it }
        return routes.page(r, sorted.map { bookingJson(it, m) })
    }

    /** The rental bookings of order [number] (GET /v1/bookings/{bookingNumber}); null when it holds none. */
    fun bookingsOf(number: String, m: StandInState.Member): Response? {
        val found = catalog.bookings.filter { it.orderNumber == number }
        if (found.isEmpty()) return null
        if (found.any { it.memberIdx != m.idx }) return routes.error(403, "booking $number is not the member's")
        return routes.ok(found.map { bookingJson(it, m) })
    }

    /** Refunds rental [id] of order [number] in full while its pick-up is still to come; null when the order holds no such rental. */
    fun refund(r: Request, number: String, id: Long, m: StandInState.Member): Response? {
        val b = catalog.bookings.firstOrNull { it.orderNumber == number && it.id == id } ?: return null
        if (b.memberIdx != m.idx) return routes.error(403, "booking $number is not the member's")
        if (!refundRequestable(b)) return routes.error(400, "booking $id of $number can't be refunded")
        b.refundStatus = "refunded"
        b.reason = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("reason")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        b.updatedAt = LocalDateTime.now().withNano(0)
        return routes.ok(bookingJson(b, m))
    }

    private fun refundRequestable(b: RentalCarCatalog.Booking) = b.status == "paid" && b.refundStatus == "none" && b.start.isAfter(LocalDateTime.now())

    /** The booking as TalneVanDTO reads it: the booking, its car with its agency, and its period and insurance (TalneVanDetailDTO). */
    private fun bookingJson(b: RentalCarCatalog.Booking, m: StandInState.Member): Map<String, Any?> {
        val (agency, car) = catalog.car(b.carId)!!
        val insurance = catalog.insurances.first { it.code == b.insuCode }
        val period = b.start to b.end
        val rental = salePrice(car, period)
        val insurancePrice = insurance.perDay * days(period).toInt()
        val price = (rental + insurancePrice).toDouble()
        val refunded = b.refundStatus == "refunded"
        return mapOf(
            "id" to b.id, "type" to "rentalCar", "bookingNum" to b.orderNumber, "sellerBookingId" to "C${b.id}", "status" to b.status,
            "refundStatus" to b.refundStatus, "memberId" to m.idx, "memberName" to m.name, "email" to m.email,
            "title" to car.model.name, "saleCurrency" to "KRW", "paymentCurrency" to "KRW", "salePrice" to price, "originalPrice" to price,
            "paymentPrice" to price, "refundable" to true, "refundRequestable" to refundRequestable(b),
            "refundAmount" to if (refunded) price else 0.0, "agentRefundAmount" to if (refunded) price else 0.0,
            "startDate" to b.start.toLocalDate().toString(), "endDate" to b.end.toLocalDate().toString(),
            "createdAt" to b.start.minusDays(30).toString(), "updatedAt" to b.updatedAt.toString(), "operatorMsg" to b.reason,
            // the member who booked is the driver
            "travelers" to listOf(mapOf("id" to b.id, "type" to "ADULT", "leader" to true, "firstName" to m.name, "lastName" to "", "email" to m.email)),
            "rentalCar" to mapOf("id" to car.id, "agency" to agencyJson(agency), "name" to car.model.name, "category" to car.model.classCode,
                "classCode" to car.model.classCode, "fuel" to car.model.fuel, "maker" to car.model.maker, "seatCnt" to car.model.seats,
                // one photo (this server's /images): the older traveller form shows the first
                "imgUrlList" to listOf("/images/${car.model.code}.png")),
            "bookingDetailInfo" to mapOf("rentalPrice" to rental, "insurancePrice" to insurancePrice, "insuranceName" to insurance.name,
                "carId" to car.id, "insuCode" to insurance.code, "startDate" to b.start.toLocalDate().toString(),
                "startTime" to b.start.toLocalTime().toString(), "endDate" to b.end.toLocalDate().toString(), "endTime" to b.end.toLocalTime().toString()),
        )
    }

    companion object {
        /** Parent (country) ids of the area tree, apart from the areas' own. */
        const val COUNTRY_AREA_BASE = 9000L

        /** A day's period, for the per-day prices of a car's detail. */
        private val ONE_DAY: Pair<LocalDateTime, LocalDateTime> = LocalDateTime.of(2026, 1, 1, 9, 0).let { it to it.plusDays(1) }
    }
}

/**
 * The rental cars of a [StandInState]: car models, insurances, and per area of the state two
 * agencies with their cars and delivery places; bookings take cars for their period.
 */
class RentalCarCatalog(state: StandInState) {
    class Model(val code: String, val name: String, val classCode: String, val fuel: String, val maker: String, val seats: Int, val perDay: Int, val options: List<String>, val years: List<String>)
    class Insurance(val code: String, val name: String, val type: String, val limitAge: Int, val limitCareer: Int, val limitAmount: String, val excess: String, val perDay: Int)
    class Delivery(val code: Int, val location: String, val price: Int)
    class Car(val id: Long, val model: Model, val salePerDay: Int, val count: Int)
    class Agency(val id: Long, val areaId: Long, val areaTitle: String, val name: String, val tel: String, val latitude: Double, val longitude: Double,
                 val mobileCheckIn: Boolean, val reviewCount: Int, val rateAvg: Double, val deliveries: List<Delivery>, val cars: MutableList<Car>)
    class Booking(val id: Long, val orderNumber: String, val memberIdx: Long, val carId: Long, val insuCode: String, val start: LocalDateTime, val end: LocalDateTime) {
        /** "wait" until paid (the stand-in takes no payment), or "paid". */
        @Volatile var status: String = "wait"
        /** "none", or "refunded" once refunded (the car is free again then). */
        @Volatile var refundStatus: String = "none"
        @Volatile var reason: String = ""
        @Volatile var updatedAt: LocalDateTime = start.minusDays(30)
    }

    val models = CopyOnWriteArrayList(listOf(
        Model("M1", "Compact 1", "CLS1", "FUEL1", "MAKER1", 5, 40000, listOf("OPTN101", "OPTN201"), listOf("YR2023", "YR2024")),
        Model("M2", "Sedan 2", "CLS2", "FUEL2", "MAKER2", 5, 60000, listOf("OPTN101"), listOf("YR2024")),
        Model("M3", "Van 3", "CLS3", "FUEL1", "MAKER1", 9, 90000, listOf("OPTN301"), listOf("YR2022")),
    ))
    val insurances = CopyOnWriteArrayList(listOf(
        Insurance("INS1", "Standard cover", "STANDARD", 21, 0, "KRW 50,000,000", "KRW 300,000", 10000),
        Insurance("INS2", "Full cover", "FULL", 26, 1, "unlimited", "none", 20000),
    ))
    val agencies = CopyOnWriteArrayList<Agency>()
    val bookings = CopyOnWriteArrayList<Booking>()

    init {
        for (area in state.areas) {
            for (n in 1..2) {
                val id = area.id * 100 + n
                // The second agency of an area has no van and sells for less.
                val cars = models.filter { n == 1 || it.code != "M3" }
                    .map { Car(id * 10 + models.indexOf(it) + 1, it, it.perDay * (if (n == 1) 90 else 80) / 100, count = 2) }
                agencies += Agency(id, area.id, area.title, "Agency ${area.id}-$n", "010-0000-$id", 33.5 + area.id / 10.0 + n / 100.0, 126.5 + n / 100.0,
                    mobileCheckIn = n == 1, reviewCount = 10 * n, rateAvg = 4.0 + n / 10.0,
                    deliveries = if (n == 1) listOf(Delivery(1, "Airport of Area ${area.id}", 10000), Delivery(2, "Port of Area ${area.id}", 15000)) else emptyList(),
                    cars = CopyOnWriteArrayList(cars))
            }
        }
    }

    /** The agency and car of a car id. */
    fun car(id: Long): Pair<Agency, Car>? = agencies.firstNotNullOfOrNull { a -> a.cars.firstOrNull { it.id == id }?.let { a to it } }

    /** How many of the car are not booked at any time of the period. */
    fun freeCount(car: Car, period: Pair<LocalDateTime, LocalDateTime>): Int =
        (car.count - bookings.count { it.carId == car.id && it.refundStatus == "none" && it.start.isBefore(period.second) && period.first.isBefore(it.end) }).coerceAtLeast(0)

    companion object {
        private val catalogs = WeakHashMap<StandInState, RentalCarCatalog>()

        fun of(state: StandInState): RentalCarCatalog = synchronized(catalogs) { catalogs.getOrPut(state) { RentalCarCatalog(state) } }
    }
}

/** The state's rental cars (made on first use), which [RentalCarRoutes] serves and a test may change. */
val StandInState.rentalCars: RentalCarCatalog get() = RentalCarCatalog.of(this)
