package stubs.server

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The stand-in backend's accommodations (the Waus screens), at the paths WaugService gives: the
 * accommodation services and their classifications, each service's areas (a parent per country of
 * [state] with the state's areas as children), the accommodations of those areas with their rooms,
 * every room's nightly price and rooms left by date, the rates of a stay (two agents' rate plans
 * per room), refund policies, bookings of a stay, their refund, the guests' reviews (their summary
 * and likes) and the members' wished accommodations. The catalog is made at start from [state]'s
 * countries and areas and lives here, in memory; bookings take rooms and refunds give them back.
 * Prices are in KRW.
 */
class AccommodationRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    private class Service(val code: String, val name: String)

    /** An area of one service: a parent (a country of [state]) or a leaf under [parentId] (an area of [state]). */
    private class Area(val id: Long, val title: String, val service: String, val dispOrder: Int, val parentId: Long?)

    private class Classification(val id: Long, val name: String, val code: String, val service: String)

    /** A night of a room: its price and how many of the room are left. */
    private class Night(val price: Double, @Volatile var left: Int)

    private class Room(
        val id: Long,
        val name: String,
        val size: String,
        val minDay: Int,
        val maxDay: Int,
        val standardCapacity: Int,
        val maxCapacity: Int,
        val description: String,
        val nights: ConcurrentHashMap<LocalDate, Night>,
    )

    private class Accommodation(
        val id: Long,
        val service: String,
        val title: String,
        val areaId: Long,
        val classification: Classification,
        val grade: String,
        val phone: String,
        val email: String,
        val immediateConfirm: Boolean,
        val latitude: Double,
        val longitude: Double,
        val address: String,
        val tags: Map<String, List<String>>,
        val popularity: Int,
        val rooms: List<Room>,
    ) {
        val checkInTime = "15:00"
        val checkOutTime = "11:00"
    }

    /** A guest's review of an accommodation, and the members who like it. */
    private class Review(val id: Long, val accommodationId: Long, val memberName: String, val rate: Int, val message: String, val at: LocalDateTime) {
        val likedBy: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    }

    /** A rate plan every room is sold under, by one agent: [discount] off the nightly prices. */
    private class Plan(val agentId: Int, val name: String, val discount: Double, val refundable: Boolean)

    /** The price of a stay in a room under a plan, for the guests; [agentPriceId] names the room's rate under the plan, whatever the stay. */
    private class Quote(
        val room: Room,
        val plan: Plan,
        val agentPriceId: String,
        val originalPrice: Double,
        val salePrice: Double,
        val extraPersonFee: Double,
    )

    /** A booking of a room for a stay: one room of the booking [number]. */
    private class Booking(
        val id: Long,
        val number: String,
        val memberIdx: Long,
        val accommodationId: Long,
        val roomId: Long,
        val plan: Plan,
        val agentPriceId: String,
        val checkIn: LocalDate,
        val checkOut: LocalDate,
        val adults: Int,
        val childAges: List<Int>,
        val originalPrice: Double,
        val salePrice: Double,
        val extraPersonFee: Double,
        val createdAt: LocalDateTime,
    ) {
        /** "wait" (unpaid), "paid" or "sent" (confirmed). */
        @Volatile var status: String = "wait"
        /** "none", or "refunded" once refunded. */
        @Volatile var refundStatus: String = "none"
        @Volatile var refundAmount: Double = 0.0
        @Volatile var reason: String = ""
        @Volatile var updatedAt: LocalDateTime = createdAt
    }

    private val services = listOf(
        Service(HOTEL, "Hotel"),
        Service(PENSION_POOLVILLA, "Pension / Pool villa"),
        Service(CAMPING_GLAMPING, "Camping / Glamping"),
    )
    private val plans = listOf(
        Plan(1, "Non-refundable", discount = 0.15, refundable = false),
        Plan(2, "Free cancellation", discount = 0.05, refundable = true),
    )
    private val areas = CopyOnWriteArrayList<Area>()
    private val classifications = CopyOnWriteArrayList<Classification>()
    private val accommodations = CopyOnWriteArrayList<Accommodation>()
    private val bookings = CopyOnWriteArrayList<Booking>()
    private val reviews = CopyOnWriteArrayList<Review>()
    /** Member number -> wished accommodation ids. */
    private val wishes = ConcurrentHashMap<Long, MutableSet<Long>>()

    init {
        val today = LocalDate.now()
        val kinds = mapOf(
            HOTEL to listOf("Hotel", "Resort", "Business hotel"),
            PENSION_POOLVILLA to listOf("Pension", "Pool villa"),
            CAMPING_GLAMPING to listOf("Camping", "Glamping", "Caravan"),
        )
        val facilities = listOf("Pool", "Parking", "Fitness", "Spa", "Barbecue", "Wi-Fi")
        val extras = listOf("Breakfast", "Pick-up", "Luggage storage", "Front desk 24h")
        services.forEachIndexed { s, service ->
            kinds.getValue(service.code).forEachIndexed { i, name ->
                classifications += Classification(s * 10L + i + 1, name, name.lowercase().replace(' ', '_'), service.code)
            }
            val ofService = classifications.filter { it.service == service.code }
            for (country in state.countries) {
                val inCountry = state.areas.filter { it.countryId == country.id }.sortedByDescending { it.popularity }
                if (inCountry.isEmpty()) continue
                val parent = Area(500L + s * 100 + country.id, country.name, service.code, country.id.toInt(), null)
                areas += parent
                inCountry.forEachIndexed { order, stateArea ->
                    val leaf = Area(1000L + s * 100 + stateArea.id, stateArea.title, service.code, order + 1, parent.id)
                    areas += leaf
                    repeat(3) { n ->
                        val id = 10000L + s * 1000 + stateArea.id * 10 + n
                        val classification = ofService[n % ofService.size]
                        val base = when (service.code) {
                            HOTEL -> 110000.0
                            PENSION_POOLVILLA -> 150000.0
                            else -> 70000.0
                        } + n * 20000.0 + stateArea.popularity * 100.0
                        val rooms = (0 until 3).map { k ->
                            val roomId = id * 10 + k
                            Room(
                                id = roomId,
                                name = listOf("Standard", "Deluxe", "Family")[k],
                                size = (20 + k * 12).toString(),
                                minDay = if (service.code == PENSION_POOLVILLA && k == 2) 2 else 1,
                                maxDay = 14,
                                standardCapacity = 2 + k / 2 * 2,
                                maxCapacity = 3 + k,
                                description = "${listOf("Standard", "Deluxe", "Family")[k]} room of ${classification.name} ${stateArea.title}",
                                nights = seedNights(roomId, base + k * 40000.0, today),
                            )
                        }
                        accommodations += Accommodation(
                            id = id,
                            service = service.code,
                            title = "${classification.name} ${stateArea.title} ${n + 1}",
                            areaId = leaf.id,
                            classification = classification,
                            grade = if (service.code == HOTEL) "${5 - n}" else "",
                            phone = "+82-2-000-${id % 10000}",
                            email = "stay$id@example.test",
                            immediateConfirm = n != 2,
                            latitude = 37.0 + stateArea.id * 0.5 + n * 0.01 + s * 0.002,
                            longitude = 127.0 + stateArea.id * 0.5 + n * 0.01,
                            address = "${n + 1} ${stateArea.title} street, ${country.name}",
                            tags = mapOf(
                                "property" to listOf(classification.name),
                                "service" to listOf(extras[(n + s) % extras.size], extras[(n + s + 1) % extras.size]),
                                "facility" to listOf(facilities[(n + s) % facilities.size], facilities[(n + 2 * s + 2) % facilities.size]).distinct(),
                                "attraction" to listOf("${stateArea.title} centre"),
                            ),
                            popularity = stateArea.popularity * 10 - n * 7,
                            rooms = rooms,
                        )
                        repeat(6 - n * 2) { k ->
                            val rate = 5 - (k + n) % 3
                            reviews += Review(state.nextId(), id, "Guest ${k + 1}", rate, "Review ${k + 1}, rated $rate",
                                today.minusDays(10L + k * 7).atTime(10, 0))
                        }
                    }
                }
            }
        }
        // The first member's bookings: a paid refundable stay to come and a past confirmed one.
        state.members.firstOrNull()?.let { member ->
            val first = accommodations.first()
            val room = first.rooms.first()
            listOf(
                Triple(today.plusDays(20), plans[1], "paid"),
                Triple(today.minusDays(10), plans[0], "sent"),
            ).forEach { (checkIn, plan, status) ->
                val checkOut = checkIn.plusDays(2)
                val quote = quote(room, plan, checkIn, checkOut, 2, allowPast = true) ?: return@forEach
                val booking = book(member.idx, first, quote, checkIn, checkOut, 2, emptyList(), LocalDateTime.of(checkIn.minusDays(30), LocalTime.NOON))
                booking.status = status
            }
        }
        synchronized(served) { served[state] = this }
    }

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/accommodations/bookings") { _, _ ->
            routes.ok(mapOf("services" to services.map { mapOf("code" to it.code, "name" to it.name) }))
        },
        Route("POST", "/v1/accommodations/bookings") { r, _ -> routes.withMember(r) { createBooking(r, it) } },
        Route("GET", "/v1/reservations") { r, _ -> routes.withMember(r) { reservations(r, it) } },
        Route("GET", "/v1/accommodations/bookings/{bookingNumber}") { r, p ->
            routes.withMember(r) { m -> bookingsOf(p.getValue("bookingNumber"), m) }
        },
        Route("DELETE", "/v1/accommodations/bookings/{bookingNumber}") { r, p ->
            routes.withMember(r) { m -> cancel(r, p.getValue("bookingNumber"), m) }
        },
        Route("POST", "/v1/accommodations/reservations/{reservationNumber}/bookings/{seq}/refund") { r, p ->
            routes.withMember(r) { m -> refund(r, p.getValue("reservationNumber"), p.getValue("seq").toLongOrNull(), m) }
        },
        Route("GET", "/v1/accommodations/areas") { r, _ -> byAreas(r) },
        Route("GET", "/v1/accommodations/codes/{code}/search") { r, p -> search(r, p.getValue("code")) },
        Route("GET", "/v1/accommodations/codes/{code}/detail") { _, p -> serviceDetail(p.getValue("code")) },
        Route("GET", "/v1/accommodations/codes/{code}") { _, p -> serviceAreas(p.getValue("code")) },
        Route("GET", "/v1/accommodations/by/ids") { r, _ ->
            val wished = wishedOf(r)
            routes.ok(longs(r, "ids").distinct().mapNotNull { id -> accommodations.firstOrNull { it.id == id } }.map { accommodationJson(it, wished) })
        },
        Route("GET", "/v1/accommodations/prices") { r, _ -> prices(r) },
        Route("GET", "/v1/accommodations/nearby") { r, _ -> nearby(r) },
        Route("GET", "/v1/accommodations/{accommodationId}/calendar-prices") { r, p -> withAccommodation(p) { calendarPrices(r, it) } },
        Route("GET", "/v1/accommodations/{accommodationId}/rooms/{roomId}/refund-policies") { r, p ->
            withAccommodation(p) { refundPolicies(r, it, p.getValue("roomId").toLongOrNull()) }
        },
        Route("GET", "/v1/accommodations/{accommodationId}") { r, p -> withAccommodation(p) { routes.ok(detailJson(it, wishedOf(r))) } },
        // The member's wished accommodations, page by page (the older wish list's stays page).
        Route("GET", "/v1/accommodations") { r, _ ->
            routes.withMember(r) { m ->
                val wished = wishes[m.idx].orEmpty()
                routes.page(r, accommodations.filter { it.id in wished }.sortedByDescending { it.popularity }.map { accommodationJson(it, wished) })
            }
        },
        Route("GET", "/v1/comment/accommodation/detail") { r, _ -> withContent(r) { routes.ok(commentsDetailJson(it, state.memberOf(r))) } },
        Route("PUT", "/v1/comment/accommodation/like") { r, _ ->
            routes.withMember(r) { m -> withContent(r) { likeReview(r, it, m) } }
        },
        Route("POST", "/v1/accommodation/wish") { r, _ ->
            routes.withMember(r) { m ->
                val id = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("goodsId")?.takeIf { it.isJsonPrimitive }?.asString?.toLongOrNull()
                wish(m, id, true)
            }
        },
        Route("DELETE", "/v1/accommodation/{accommodationId}/wish") { r, p ->
            routes.withMember(r) { m -> wish(m, p.getValue("accommodationId").toLongOrNull(), false) }
        },
    )

    /** Nightly prices for a year from [from]: dearer on Fridays and Saturdays, and now and then a night sold out. */
    private fun seedNights(roomId: Long, base: Double, from: LocalDate): ConcurrentHashMap<LocalDate, Night> {
        val nights = ConcurrentHashMap<LocalDate, Night>()
        for (day in -30L until 365L) {
            val date = from.plusDays(day)
            val weekend = date.dayOfWeek == DayOfWeek.FRIDAY || date.dayOfWeek == DayOfWeek.SATURDAY
            val left = if ((roomId + day) % 11 == 0L) 0 else 1 + ((roomId + day) % 3).toInt()
            nights[date] = Night(if (weekend) base * 1.3 else base, left)
        }
        return nights
    }

    /**
     * The price of staying in [room] from [checkIn] to [checkOut] under [plan] for [guests] people;
     * null when the room doesn't take them, the stay is too short or too long for the room, or a
     * night has no room left.
     */
    private fun quote(room: Room, plan: Plan, checkIn: LocalDate, checkOut: LocalDate, guests: Int, allowPast: Boolean = false): Quote? {
        val nightCount = ChronoUnit.DAYS.between(checkIn, checkOut)
        if (nightCount <= 0 || guests > room.maxCapacity || guests <= 0) return null
        if (!allowPast && checkIn.isBefore(LocalDate.now())) return null
        if (nightCount < room.minDay || (room.maxDay > 0 && nightCount > room.maxDay)) return null
        val nights = (0 until nightCount).map { room.nights[checkIn.plusDays(it)] ?: return null }
        if (nights.any { it.left <= 0 }) return null
        val original = nights.sumOf { it.price }
        val sale = Math.round(original * (1 - plan.discount) / 100.0) * 100.0
        val extra = (guests - room.standardCapacity).coerceAtLeast(0) * EXTRA_PERSON_FEE * nightCount
        return Quote(room, plan, "${room.id}-${plan.agentId}", original, sale, extra)
    }

    /** The rates of every room of [a] for the stay: both plans of each room, or only each room's cheapest when [onlyUniqueRoom]. */
    private fun roomPrices(a: Accommodation, checkIn: LocalDate, checkOut: LocalDate, guests: Int, onlyUniqueRoom: Boolean): List<Map<String, Any?>> =
        a.rooms.mapNotNull { room ->
            val quotes = plans.mapNotNull { quote(room, it, checkIn, checkOut, guests) }.sortedBy { it.salePrice }
            val offered = if (onlyUniqueRoom) quotes.take(1) else quotes
            if (offered.isEmpty()) null else mapOf("roomId" to room.id, "prices" to offered.map(::priceJson))
        }

    /**
     * Room rates keyed by accommodation id, for the stay and guests asked; accommodations with no
     * room left are absent. The areas' list asks in another form (fromDate, toDate, adult, children):
     * see [indexedPrices].
     */
    private fun prices(r: Request): Response {
        if (r.query["checkInDate"] == null && r.query["fromDate"] != null) return indexedPrices(r)
        val checkIn = date(r.query["checkInDate"]) ?: return routes.error(400, "checkInDate required (yyyy-MM-dd)")
        val checkOut = date(r.query["checkOutDate"]) ?: return routes.error(400, "checkOutDate required (yyyy-MM-dd)")
        val guests = guests(r.query["roomInfo"]) ?: return routes.error(400, "roomInfo required (adults,age,age,...)")
        val onlyUnique = r.query["onlyUniqueRoom"] == "true"
        val answer = linkedMapOf<Long, List<Map<String, Any?>>>()
        for (id in longs(r, "accommodationIds").distinct()) {
            val a = accommodations.firstOrNull { it.id == id } ?: continue
            val rooms = roomPrices(a, checkIn, checkOut, guests.size, onlyUnique)
            if (rooms.isNotEmpty()) answer[a.id] = rooms
        }
        return routes.ok(answer)
    }

    /**
     * The room rates of one accommodation of the areas in accommodationIds (those areas' list, as
     * [byAreas] orders it): the index-th, from 0; none past the list's end. The stay is fromDate to
     * toDate, the guests the adult count and the children's ages.
     */
    private fun indexedPrices(r: Request): Response {
        val checkIn = date(r.query["fromDate"]) ?: return routes.error(400, "fromDate required (yyyy-MM-dd)")
        val checkOut = date(r.query["toDate"]) ?: return routes.error(400, "toDate required (yyyy-MM-dd)")
        val adults = r.query["adult"]?.toIntOrNull()?.takeIf { it > 0 } ?: return routes.error(400, "adult required")
        val children = r.query["children"].orEmpty().split(',').filter { it.isNotBlank() }
            .map { it.trim().toIntOrNull() ?: return routes.error(400, "children are ages") }
        val index = r.query["index"]?.toIntOrNull()?.takeIf { it >= 0 } ?: return routes.error(400, "index required")
        val asked = longs(r, "accommodationIds").toSet()
        val areaIds = asked + areas.filter { it.parentId in asked }.map { it.id }
        val a = accommodations.filter { it.areaId in areaIds }.sortedByDescending { it.popularity }.getOrNull(index)
            ?: return routes.ok(emptyList<Any>())
        return routes.ok(roomPrices(a, checkIn, checkOut, adults + children.size, onlyUniqueRoom = false))
    }

    /** One-night rates of each day of the month asked (from today on), keyed by date. */
    private fun calendarPrices(r: Request, a: Accommodation): Response {
        val year = r.query["year"]?.toIntOrNull() ?: return routes.error(400, "year required")
        val month = r.query["month"]?.toIntOrNull()?.takeIf { it in 1..12 } ?: return routes.error(400, "month required (1 to 12)")
        val guests = guests(r.query["roomInfo"]) ?: return routes.error(400, "roomInfo required (adults,age,age,...)")
        val first = LocalDate.of(year, month, 1)
        val today = LocalDate.now()
        val answer = sortedMapOf<String, List<Map<String, Any?>>>()
        for (day in 0 until first.lengthOfMonth()) {
            val date = first.plusDays(day.toLong())
            if (date.isBefore(today)) continue
            val rooms = a.rooms.mapNotNull { room ->
                val quotes = plans.mapNotNull { quote(room, it, date, date.plusDays(1), guests.size) }
                if (quotes.isEmpty()) null else mapOf("roomId" to room.id, "prices" to quotes.map(::priceJson))
            }
            if (rooms.isNotEmpty()) answer[date.toString()] = rooms
        }
        return routes.ok(answer)
    }

    /**
     * The refund windows of a rate: a refundable one costs nothing to cancel until a week before
     * check-in, then 30%, 50% from three days before and all of it from the day before; a
     * non-refundable one costs all of it.
     */
    private fun refundPolicies(r: Request, a: Accommodation, roomId: Long?): Response {
        val room = a.rooms.firstOrNull { it.id == roomId } ?: return routes.error(404, "no room $roomId")
        val checkIn = date(r.query["checkInDate"]) ?: return routes.error(400, "checkInDate required (yyyy-MM-dd)")
        val checkOut = date(r.query["checkOutDate"]) ?: return routes.error(400, "checkOutDate required (yyyy-MM-dd)")
        val guests = guests(r.query["roomInfo"]) ?: return routes.error(400, "roomInfo required (adults,age,age,...)")
        val plan = plans.firstOrNull { it.agentId.toString() == r.query["agentId"] } ?: return routes.error(404, "no agent ${r.query["agentId"]}")
        val quote = quote(room, plan, checkIn, checkOut, guests.size) ?: return routes.error(409, "room ${room.id} is not offered for the stay")
        if (r.query["agentPriceId"] != null && r.query["agentPriceId"] != quote.agentPriceId) return routes.error(404, "no rate ${r.query["agentPriceId"]} of room ${room.id}")
        return routes.ok(policies(plan, checkIn, a).map { (until, fee) ->
            mapOf("until" to until.toString(), "price" to refundOf(quote.salePrice, fee), "cancellationFee" to fee, "currency" to CURRENCY)
        })
    }

    /** (until, cancellation fee in percent) windows of [plan] for a stay from [checkIn]. */
    private fun policies(plan: Plan, checkIn: LocalDate, a: Accommodation): List<Pair<LocalDateTime, Double>> {
        val arrival = checkIn.atTime(LocalTime.parse(a.checkInTime))
        if (!plan.refundable) return listOf(arrival to 100.0)
        return listOf(
            checkIn.minusDays(8).atTime(LocalTime.MAX.withNano(0)) to 0.0,
            checkIn.minusDays(4).atTime(LocalTime.MAX.withNano(0)) to 30.0,
            checkIn.minusDays(2).atTime(LocalTime.MAX.withNano(0)) to 50.0,
            arrival to 100.0,
        )
    }

    private fun refundOf(paid: Double, feePercent: Double) = Math.round(paid * (100 - feePercent) / 100.0).toDouble()

    /** Accommodations of the areas asked (a parent area stands for its children), most popular first, one page with the count. */
    private fun byAreas(r: Request): Response {
        val asked = longs(r, "areaIds").toSet()
        val areaIds = asked + areas.filter { it.parentId in asked }.map { it.id }
        val wished = wishedOf(r)
        return routes.page(r, accommodations.filter { it.areaId in areaIds }.sortedByDescending { it.popularity }.map { accommodationJson(it, wished) })
    }

    /** The areas of the service [code]: its parent areas, each with its children. */
    private fun serviceAreas(code: String): Response {
        if (services.none { it.code == code }) return routes.error(404, "no accommodation service $code")
        return routes.ok(areas.filter { it.service == code && it.parentId == null }.sortedBy { it.dispOrder }.map(::areaJson))
    }

    private fun serviceDetail(code: String): Response {
        if (services.none { it.code == code }) return routes.error(404, "no accommodation service $code")
        return routes.ok(mapOf("classifications" to classifications.filter { it.service == code }.map(::classificationJson)))
    }

    /**
     * The service's areas whose title holds the keyword (with every page) and one page (page from
     * 0, size) of its accommodations whose title, address or area holds it, most popular first.
     */
    private fun search(r: Request, code: String): Response {
        if (services.none { it.code == code }) return routes.error(404, "no accommodation service $code")
        val word = r.query["keyword"].orEmpty().trim()
        if (word.isEmpty()) return routes.ok(mapOf("areas" to emptyList<Any>(), "accommodations" to mapOf("total" to 0, "content" to emptyList<Any>())))
        val ofService = areas.filter { it.service == code }
        val matchedAreas = ofService.filter { it.title.contains(word, ignoreCase = true) }
        val matchedAreaIds = matchedAreas.map { it.id }.toSet()
        val found = accommodations.filter { a ->
            a.service == code && (a.title.contains(word, ignoreCase = true) || a.address.contains(word, ignoreCase = true) ||
                a.areaId in matchedAreaIds || ofService.firstOrNull { it.id == a.areaId }?.parentId in matchedAreaIds)
        }.sortedByDescending { it.popularity }
        val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = r.query["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val wished = wishedOf(r)
        val content = found.drop((page.toLong() * size).coerceAtMost(found.size.toLong()).toInt()).take(size).map { accommodationJson(it, wished) }
        return routes.ok(mapOf(
            "areas" to matchedAreas.sortedWith(compareBy<Area> { it.parentId != null }.thenBy { it.dispOrder }).map(::areaJson),
            "accommodations" to mapOf("total" to found.size, "content" to content),
        ))
    }

    /** The ids of the state's areas that hold an accommodation within [NEARBY_KM] of the point (a leaf area bears its state area's title). */
    fun areasNear(lat: Double, lng: Double): Set<Long> {
        val titles = accommodations.filter { distanceKm(lat, lng, it.latitude, it.longitude) <= NEARBY_KM }
            .mapNotNull { a -> areas.firstOrNull { it.id == a.areaId }?.title }.toSet()
        return state.areas.filter { it.title in titles }.map { it.id }.toSet()
    }

    /** Accommodations within [NEARBY_KM] of the point, nearest first, at most limit (10 by default). */
    private fun nearby(r: Request): Response {
        val lat = r.query["latitude"]?.toDoubleOrNull() ?: return routes.error(400, "latitude required")
        val lng = r.query["longitude"]?.toDoubleOrNull() ?: return routes.error(400, "longitude required")
        val limit = r.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val wished = wishedOf(r)
        return routes.ok(accommodations.map { it to distanceKm(lat, lng, it.latitude, it.longitude) }
            .filter { it.second <= NEARBY_KM }
            .sortedBy { it.second }
            .take(limit)
            .map { accommodationJson(it.first, wished) })
    }

    /**
     * Books the body's rate (agentId, agentPriceId) of the body's room for the query's stay and
     * the body's guests; the rooms it takes are no longer left. Answers with the booking number,
     * the booking waiting for payment.
     */
    private fun createBooking(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        fun long(name: String) = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong()
        val checkIn = date(r.query["checkInDate"]) ?: return routes.error(400, "checkInDate required (yyyy-MM-dd)")
        val checkOut = date(r.query["checkOutDate"]) ?: return routes.error(400, "checkOutDate required (yyyy-MM-dd)")
        val a = accommodations.firstOrNull { it.id == long("accommodationId") } ?: return routes.error(404, "no accommodation ${long("accommodationId")}")
        val room = a.rooms.firstOrNull { it.id == long("roomId") } ?: return routes.error(404, "no room ${long("roomId")}")
        val plan = plans.firstOrNull { it.agentId.toLong() == long("agentId") } ?: return routes.error(404, "no agent ${long("agentId")}")
        val adults = long("adultNumber")?.toInt()?.takeIf { it > 0 } ?: return routes.error(400, "adultNumber required")
        val childAges = body.getAsJsonArray("childAges")?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt() }.orEmpty()
        synchronized(this) {
            val quote = quote(room, plan, checkIn, checkOut, adults + childAges.size)
                ?: return routes.error(409, "room ${room.id} is not offered for $checkIn to $checkOut")
            val asked = body.get("agentPriceId")?.takeIf { it.isJsonPrimitive }?.asString
            if (!asked.isNullOrEmpty() && asked != quote.agentPriceId) return routes.error(404, "no rate $asked of room ${room.id}")
            return routes.ok(book(m.idx, a, quote, checkIn, checkOut, adults, childAges, LocalDateTime.now().withNano(0)).number)
        }
    }

    private fun book(memberIdx: Long, a: Accommodation, q: Quote, checkIn: LocalDate, checkOut: LocalDate, adults: Int, childAges: List<Int>, at: LocalDateTime): Booking {
        val id = state.nextId()
        val booking = Booking(id, "A$id", memberIdx, a.id, q.room.id, q.plan, q.agentPriceId, checkIn, checkOut, adults, childAges,
            q.originalPrice, q.salePrice, q.extraPersonFee, at)
        for (day in 0 until ChronoUnit.DAYS.between(checkIn, checkOut)) q.room.nights[checkIn.plusDays(day)]?.let { it.left -= 1 }
        bookings += booking
        return booking
    }

    /**
     * One page of the member's paid bookings of the query's service (the stays are "waus"), by
     * status: upcoming = not refunded and checking out today or later, complete = not refunded and
     * checked out, canceled = refunded; sorted by sort (checkIn, checkOut or updatedAt) in direction.
     */
    private fun reservations(r: Request, m: StandInState.Member): Response {
        val today = LocalDate.now()
        val mine = if (r.query["service"] == "waus") bookings.filter { it.memberIdx == m.idx && it.status != "wait" } else emptyList()
        val found = when (r.query["status"]) {
            "upcoming" -> mine.filter { it.refundStatus == "none" && !it.checkOut.isBefore(today) }
            "complete" -> mine.filter { it.refundStatus == "none" && it.checkOut.isBefore(today) }
            "canceled" -> mine.filter { it.refundStatus != "none" }
            else -> mine
        }
        val key: (Booking) -> Comparable<*> = when (r.query["sort"]) {
            "checkOut" -> { b -> b.checkOut }
            "updatedAt" -> { b -> b.updatedAt }
            else -> { b -> b.checkIn }
        }
        val sorted = found.sortedWith(compareBy(key)).let { if (r.query["direction"] == "desc") it.reversed() else it }
        return routes.page(r, sorted.map { bookingJson(it, m) })
    }

    /** The member who booked [number]; null when no booking has that number. */
    fun ownerOf(number: String): Long? = bookings.firstOrNull { it.number == number }?.memberIdx

    fun bookingsOf(number: String, m: StandInState.Member): Response {
        val found = bookings.filter { it.number == number }
        if (found.isEmpty()) return routes.error(404, "no booking $number")
        if (found.any { it.memberIdx != m.idx }) return routes.error(403, "booking $number is not the member's")
        return routes.ok(found.map { bookingJson(it, m) })
    }

    /**
     * Refunds booking [seq] of [number] (paid or confirmed, refundable, not refunded, before
     * check-in): the refund is what the cancellation fee of the window it falls in leaves, and the
     * room is left again for its nights.
     */
    private fun refund(r: Request, number: String, seq: Long?, m: StandInState.Member): Response {
        synchronized(this) {
            val b = bookings.firstOrNull { it.number == number && it.id == seq } ?: return routes.error(404, "no booking $seq of $number")
            if (b.memberIdx != m.idx) return routes.error(403, "booking $number is not the member's")
            val now = LocalDateTime.now()
            if (!refundRequestable(b, now)) return routes.error(400, "booking ${b.id} of $number can't be refunded")
            val a = accommodations.first { it.id == b.accommodationId }
            val fee = policies(b.plan, b.checkIn, a).firstOrNull { !now.isAfter(it.first) }?.second ?: return routes.error(400, "booking ${b.id} of $number can't be refunded")
            b.refundAmount = refundOf(b.salePrice, fee)
            b.refundStatus = "refunded"
            b.reason = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("reason")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
            b.updatedAt = now.withNano(0)
            val room = a.rooms.first { it.id == b.roomId }
            for (day in 0 until ChronoUnit.DAYS.between(b.checkIn, b.checkOut)) room.nights[b.checkIn.plusDays(day)]?.let { it.left += 1 }
            return routes.ok(bookingJson(b, m))
        }
    }

    /** Cancels the booking of [number] that the query's bookingId names, with its reason, as [refund] allows (paid or confirmed, refundable, before check-in); else refused. */
    private fun cancel(r: Request, number: String, m: StandInState.Member): Response =
        refund(r.copy(body = StandInServer.gson.toJson(mapOf("reason" to r.query["reason"].orEmpty()))), number, r.query["bookingId"]?.toLongOrNull(), m)

    private fun refundRequestable(b: Booking, now: LocalDateTime) =
        b.plan.refundable && b.refundStatus == "none" && (b.status == "paid" || b.status == "sent") && now.toLocalDate().isBefore(b.checkIn)

    /** Adds [id] to the member's wished accommodations or takes it out. */
    private fun wish(m: StandInState.Member, id: Long?, wished: Boolean): Response {
        val a = accommodations.firstOrNull { it.id == id } ?: return routes.error(404, "no accommodation $id")
        val set = wishes.getOrPut(m.idx) { ConcurrentHashMap.newKeySet() }
        if (wished) set += a.id else set -= a.id
        return routes.ok(mapOf("accommodationId" to a.id, "isWished" to (a.id in set)))
    }

    private fun reviewsOf(a: Accommodation) = reviews.filter { it.accommodationId == a.id }

    private fun rateAvg(a: Accommodation): Float =
        reviewsOf(a).map { it.rate }.average().takeIf { !it.isNaN() }?.let { Math.round(it * 10) / 10f } ?: 0f

    /** The accommodation of the query's contentId. */
    private fun withContent(r: Request, answer: (Accommodation) -> Response): Response {
        val id = r.query["contentId"]?.toLongOrNull()
        return accommodations.firstOrNull { it.id == id }?.let(answer) ?: routes.error(404, "no accommodation ${r.query["contentId"]}")
    }

    /** The reviews' summary of [a]: the average and the count of each rate, the best review (most liked, then best rated, newest) and the total. */
    private fun commentsDetailJson(a: Accommodation, m: StandInState.Member?): Map<String, Any?> {
        val all = reviewsOf(a)
        val best = all.sortedWith(compareByDescending<Review> { it.likedBy.size }.thenByDescending { it.rate }.thenByDescending { it.at }).firstOrNull()
        return mapOf(
            "rate" to mapOf("rateAvg" to rateAvg(a), "ratingMap" to (1..5).associateWith { n -> all.count { it.rate == n } }, "detailRate" to emptyList<Any>()),
            "comment" to mapOf("bestComment" to best?.let { reviewJson(it, m) }, "commentTotalSize" to all.size),
            "photoComments" to mapOf("photos" to emptyList<Any>(), "comments" to emptyList<Any>(), "totalSize" to 0),
        )
    }

    /** The member likes the review commentId of [a] (isLiked true) or no longer does. */
    private fun likeReview(r: Request, a: Accommodation, m: StandInState.Member): Response {
        val review = reviewsOf(a).firstOrNull { it.id.toString() == r.query["commentId"] } ?: return routes.error(404, "no review ${r.query["commentId"]}")
        if (r.query["isLiked"] == "true") review.likedBy += m.idx else review.likedBy -= m.idx
        return routes.ok(mapOf("flag" to (m.idx in review.likedBy), "count" to review.likedBy.size))
    }

    private fun reviewJson(v: Review, m: StandInState.Member?) = mapOf(
        "id" to v.id, "goodsId" to v.accommodationId, "memberName" to v.memberName, "memberProfile" to "", "commentRate" to v.rate,
        "commentMsg" to v.message, "commentImages" to emptyList<String>(),
        "regDate" to v.at.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
        "likeCount" to v.likedBy.size, "isLiked" to (m != null && m.idx in v.likedBy), "isWriter" to false,
        "subject" to "accommodation", "replies" to emptyList<Any>(),
    )

    private fun wishedOf(r: Request): Set<Long> = state.memberOf(r)?.let { wishes[it.idx] }.orEmpty()

    private fun withAccommodation(p: Map<String, String>, answer: (Accommodation) -> Response): Response {
        val id = p.getValue("accommodationId")
        return accommodations.firstOrNull { it.id.toString() == id }?.let(answer) ?: routes.error(404, "no accommodation $id")
    }

    /** The query's comma-separated numbers. */
    private fun longs(r: Request, name: String): List<Long> =
        r.query[name].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }


    /** The guests of a roomInfo "adults,age,age,…": the adults' count then each child's age; null when unreadable. */
    private fun guests(roomInfo: String?): List<Int>? {
        val parts = roomInfo?.split(',')?.map { it.trim().toIntOrNull() ?: return null } ?: return null
        val adults = parts.firstOrNull()?.takeIf { it > 0 } ?: return null
        return List(adults) { ADULT } + parts.drop(1)
    }

    private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(h))
    }

    /** The cheapest one-night price of [a]'s rooms over the coming month, for two guests. */
    private fun mainPrice(a: Accommodation): Map<String, Any?> {
        val today = LocalDate.now()
        val cheapest = (0L until 30L).flatMap { d ->
            a.rooms.mapNotNull { room -> plans.mapNotNull { quote(room, it, today.plusDays(d), today.plusDays(d + 1), 2) }.minOfOrNull { it.salePrice } }
        }.minOrNull() ?: 0.0
        return mapOf("price" to cheapest, "currency" to CURRENCY, "couponPrice" to null)
    }

    private fun tagsJson(a: Accommodation) = StandInServer.gson.toJson(a.tags)

    private fun accommodationJson(a: Accommodation, wished: Set<Long>) = mapOf(
        "id" to a.id, "phone" to a.phone, "email" to a.email, "title" to a.title, "grade" to a.grade,
        "checkInTime" to a.checkInTime, "checkOutTime" to a.checkOutTime, "immediateConfirm" to a.immediateConfirm,
        "longitude" to a.longitude, "latitude" to a.latitude, "mainImgUrl" to "", "address" to a.address, "tags" to tagsJson(a),
        "popularity" to a.popularity, "isWished" to (a.id in wished), "classification" to classificationJson(a.classification),
        "mainPrice" to mainPrice(a), "rateAvg" to rateAvg(a), "rateCnt" to reviewsOf(a).size, "isAccommodationConventionTarget" to false,
    )

    private fun detailJson(a: Accommodation, wished: Set<Long>): Map<String, Any?> {
        val area = areas.firstOrNull { it.id == a.areaId }
        return mapOf(
            "id" to a.id, "name" to a.title, "phone" to a.phone, "grade" to a.grade, "checkInTime" to a.checkInTime,
            "checkOutTime" to a.checkOutTime, "immediateConfirm" to a.immediateConfirm, "longitude" to a.longitude,
            "latitude" to a.latitude, "isWished" to (a.id in wished), "rateCnt" to reviewsOf(a).size, "rateAvg" to rateAvg(a),
            "details" to mapOf(
                "title" to a.title, "description" to "${a.classification.name} in ${area?.title.orEmpty()}",
                "notice" to "Check-in from ${a.checkInTime}, check-out until ${a.checkOutTime}.",
                "refundInfo" to plans.joinToString("\n") { p -> if (p.refundable) "${p.name}: free until 8 days before check-in" else "${p.name}: no refund" },
                "reservationInfo" to if (a.immediateConfirm) "Confirmed at once" else "Confirmed by the accommodation",
                "address" to a.address, "tags" to tagsJson(a),
            ),
            "mainPrice" to mainPrice(a),
            "rooms" to a.rooms.map(::roomJson),
            "imgs" to emptyList<Any>(),
            "areaList" to listOfNotNull(area?.let(::detailAreaJson)),
            "classification" to classificationJson(a.classification),
            "coupon" to null,
            "isAccommodationConventionTarget" to false,
        )
    }

    private fun roomJson(room: Room) = mapOf(
        "id" to room.id, "size" to room.size, "minDay" to room.minDay, "maxDay" to room.maxDay,
        "standardCapacity" to room.standardCapacity, "maxCapacity" to room.maxCapacity, "name" to room.name, "imgs" to emptyList<Any>(),
        "detail" to mapOf("id" to room.id, "title" to room.name, "langCode" to "en", "description" to room.description, "infos" to ""),
    )

    private fun priceJson(q: Quote) = mapOf(
        "agentId" to q.plan.agentId, "agentPriceId" to q.agentPriceId, "name" to q.plan.name, "currency" to CURRENCY,
        "originalPrice" to q.originalPrice, "salePrice" to q.salePrice, "extraPersonFee" to q.extraPersonFee,
        "couponPrice" to null, "refundable" to q.plan.refundable,
    )

    private fun classificationJson(c: Classification) = mapOf("id" to c.id, "name" to c.name, "code" to c.code, "service" to c.service)

    private fun areaJson(area: Area): Map<String, Any?> = mapOf(
        "id" to area.id, "titleImgPc" to "", "titleImgMo" to "", "title" to area.title, "subtitle" to "", "service" to area.service,
        "dispOrder" to area.dispOrder, "isLeafNode" to (area.parentId != null),
        "children" to areas.filter { it.parentId == area.id }.sortedBy { it.dispOrder }.map(::areaJson),
    )

    private fun detailAreaJson(area: Area): Map<String, Any?> = mapOf(
        "id" to area.id, "titleImgPc" to "", "titleImgMo" to "", "title" to area.title, "subtitle" to "", "service" to area.service,
        "dispOrder" to area.dispOrder, "isLeafNode" to (area.parentId != null),
        "parent" to areas.firstOrNull { it.id == area.parentId }?.let(::detailAreaJson),
    )

    private fun bookingJson(b: Booking, m: StandInState.Member): Map<String, Any?> {
        val a = accommodations.first { it.id == b.accommodationId }
        val room = a.rooms.first { it.id == b.roomId }
        val paid = b.status == "paid" || b.status == "sent"
        return mapOf(
            "id" to b.id, "type" to "accommodation", "bookingNum" to b.number, "status" to b.status, "refundStatus" to b.refundStatus,
            "memberId" to m.idx, "memberName" to m.name, "email" to m.email, "title" to a.title,
            "saleCurrency" to CURRENCY, "paymentCurrency" to CURRENCY, "salePrice" to b.salePrice, "originalPrice" to b.originalPrice,
            "paymentPrice" to if (paid) b.salePrice else 0.0, "extraPersonFee" to b.extraPersonFee,
            "payment" to mapOf("bookingNum" to b.number, "currency" to CURRENCY, "price" to b.salePrice, "bookingFee" to 0.0,
                "couponPrice" to 0.0, "pointPrice" to 0.0, "paidPrice" to if (paid) b.salePrice else 0.0),
            "refundable" to b.plan.refundable, "refundRequestable" to refundRequestable(b, LocalDateTime.now()),
            "refundAmount" to b.refundAmount, "agentRefundAmount" to b.refundAmount, "agentId" to b.plan.agentId,
            "startDate" to b.checkIn.toString(), "endDate" to b.checkOut.toString(),
            "createdAt" to b.createdAt.toString(), "updatedAt" to b.updatedAt.toString(), "operatorMsg" to "", "specialRequest" to "",
            "refundPolicies" to policies(b.plan, b.checkIn, a).mapIndexed { i, (until, fee) ->
                mapOf("id" to i + 1L, "type" to if (fee == 0.0) "FREE" else "FEE",
                    "startDateTime" to (if (i == 0) b.createdAt else policies(b.plan, b.checkIn, a)[i - 1].first).toString(),
                    "endDateTime" to until.toString(), "refundAmount" to refundOf(b.salePrice, fee), "refundCurrency" to CURRENCY,
                    "cancellationFee" to fee, "cancellationFeeAmount" to b.salePrice - refundOf(b.salePrice, fee))
            },
            // the member who booked is the stay's lead guest
            "travelers" to listOf(mapOf("id" to b.id, "leader" to true, "type" to "adult", "firstName" to m.firstName.ifEmpty { m.name },
                "lastName" to m.lastName, "email" to m.email)),
            "accommodation" to accommodationJson(a, wishes[m.idx].orEmpty()),
            "room" to roomJson(room),
            "bookingDetailInfo" to mapOf(
                "roomName" to room.name, "accommodationName" to a.title, "name" to b.plan.name, "accommodationId" to a.id,
                "roomId" to room.id, "agentId" to b.plan.agentId, "standardCapacity" to room.standardCapacity,
                "maxCapacity" to room.maxCapacity, "adultNumber" to b.adults, "childAges" to b.childAges, "agentPriceId" to b.agentPriceId,
            ),
        )
    }

    private companion object {
        const val HOTEL = "hotel"
        const val PENSION_POOLVILLA = "pension_poolvilla"
        const val CAMPING_GLAMPING = "camping_glamping"
        const val CURRENCY = "KRW"
        /** What each guest over a room's standard capacity costs a night. */
        const val EXTRA_PERSON_FEE = 20000.0
        const val NEARBY_KM = 30.0
        /** The age a roomInfo's adults are counted with. */
        const val ADULT = -1
    }
}

/** The accommodation routes a state was last served with (the stays' bookings are theirs). */
private val served = java.util.WeakHashMap<StandInState, AccommodationRoutes>()

internal fun accommodationRoutesOf(state: StandInState): AccommodationRoutes? = synchronized(served) { served[state] }

/** A date as the app sends it: yyyy-MM-dd, or spaced as "yyyy - MM - dd" (the stays' and the older hotel search's calls). */
internal fun date(value: String?): LocalDate? =
    value?.replace(" ", "")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
