package stubs.server

import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

/**
 * The stand-in backend's Rail Europe calls (the rail screens), at the paths WeldaLorApi gives: the
 * countries a pass covers, the pass offers of a country for a start date and travellers, the rail
 * coupon (the state's best percent coupon code), the pass types a point-to-point search can apply,
 * and the cities with their stations and the station search of point-to-point. The catalog (pass
 * countries, their passes, cities and stations) is made here at start and lives in memory, with the
 * pass offers made and the point-to-point searches, which a booking names. Prices
 * are in the currency asked for (KRW when none), from EUR at fixed rates.
 */
class RailRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    private class Country(val code: String, val label: String, val popular: Boolean, val hasSwissFamilyCard: Boolean = false)

    /** A pass of [countries]: valid for one of [days] counts, continuous (every day) or flexi (some days in a month). */
    private class Pass(val id: String, val label: String, val countries: List<String>, val continuous: Boolean, val days: List<Int>, val adultEur: Int)

    private class Place(val type: String, val code: String, val label: String, val country: String)

    private class City(val label: String, val countryCode: String, val places: List<Place>)

    private val countries = listOf(
        Country("FR", "France", popular = true),
        Country("DE", "Germany", popular = true),
        Country("CH", "Switzerland", popular = true, hasSwissFamilyCard = true),
        Country("IT", "Italy", popular = false),
        Country("AT", "Austria", popular = false),
        Country("ES", "Spain", popular = false),
    )
    private val multiCountries = listOf(Country("EU", "Europe", popular = true))

    private val passes = countries.flatMap { c ->
        listOf(
            Pass("${c.code}_PASS", "${c.label} Pass", listOf(c.code), continuous = true, days = listOf(3, 4, 8), adultEur = 60),
            Pass("${c.code}_FLEXI", "${c.label} Flexi Pass", listOf(c.code), continuous = false, days = listOf(3, 5), adultEur = 70),
        )
    } + Pass("EU_GLOBAL", "Europe Global Pass", countries.map { it.code } + "EU", continuous = false, days = listOf(4, 7, 10), adultEur = 55)

    private val cities = listOf(
        City("Paris", "FR", listOf(Place("city", "FRPAR", "Paris", "France"), Place("station", "FRPLY", "Paris Gare de Lyon", "France"),
            Place("station", "FRPNO", "Paris Nord", "France"))),
        City("Lyon", "FR", listOf(Place("city", "FRLYS", "Lyon", "France"), Place("station", "FRLPD", "Lyon Part-Dieu", "France"))),
        City("Zurich", "CH", listOf(Place("city", "CHZRH", "Zurich", "Switzerland"), Place("station", "CHZHB", "Zurich HB", "Switzerland"))),
        City("Milan", "IT", listOf(Place("city", "ITMIL", "Milan", "Italy"), Place("station", "ITMCE", "Milano Centrale", "Italy"))),
        City("Berlin", "DE", listOf(Place("city", "DEBER", "Berlin", "Germany"), Place("station", "DEBHF", "Berlin Hbf", "Germany"))),
        City("Vienna", "AT", listOf(Place("city", "ATVIE", "Vienna", "Austria"), Place("station", "ATVHB", "Wien Hbf", "Austria"))),
    )

    /** A point-to-point search: its solutions, kept for the calls that follow it until it expires. */
    private class Search(val id: String, val expiresAt: LocalDateTime, val solutions: List<Map<String, Any?>>, val returns: List<Map<String, Any?>>) {
        val all get() = solutions + returns
    }

    /** A pass offer of a pass search, as a booking of its location books it: [eur] for all [travellers] from [start]. */
    internal class PassOffer(val label: String, val travelClass: String, val days: Int, val start: LocalDate, val travellers: Int, val eur: Double, val continuous: Boolean)

    /** The pass offers made, by location, shared like [searches] (a booking names one). */
    private val offeredPasses: ConcurrentHashMap<String, PassOffer> = synchronized(passOfferStores) { passOfferStores.getOrPut(state) { ConcurrentHashMap() } }

    /** The pass offer at [location] ("passes/{searchId}/{offerId}", as the pass offers give it); null when there is none. */
    internal fun passOfferAt(location: String): PassOffer? = offeredPasses[location]

    /** The searches held, shared by every RailRoutes of the state (a booking names a fare of one). */
    private val searches: ConcurrentHashMap<String, Search> = synchronized(searchStores) { searchStores.getOrPut(state) { ConcurrentHashMap() } }

    /**
     * The fare at [location] ("offers/{offerId}", as the offers and the summary give it) of a search
     * not yet expired: its solution with that fare as its offer; null when there is none.
     */
    internal fun fareAt(location: String): Map<String, Any?>? {
        val offerId = location.removePrefix("offers/")
        val search = searches.values.firstOrNull { offerId.startsWith("${it.id}-") } ?: return null
        if (search.expiresAt.isBefore(LocalDateTime.now())) return null
        val solution = search.all.firstOrNull { offerId.startsWith("${it["solutionId"]}-") } ?: return null
        val offer = offersOf(solution).firstOrNull { it["offerId"] == offerId } ?: return null
        return solution + ("offer" to offer)
    }

    fun all(): List<Route> = listOf(
        Route("POST", "/v1/rail-europe/point-to-point") { r, _ -> searchTrains(r) },
        // The return trains of a round-trip search, once an outbound fare of it is chosen.
        Route("GET", "/v1/rail-europe/point-to-point/{searchId}/{departureOfferId}") { _, p -> returnTrains(p) },
        Route("GET", "/v1/rail-europe/point-to-point/{searchId}/{solutionId}/offers") { _, p ->
            withSolution(p) { solution -> routes.ok(offersOf(solution)) }
        },
        // The chosen outbound fare (and return fare, when turnBackOfferId is given) with their trains and the total.
        Route("GET", "/v1/rail-europe/point-to-point/{searchId}/offers/{offerId}/summary") { r, p -> summary(r, p) },
        // The tickets of one fare of a solution: one per train of it, for each type of traveller.
        Route("GET", "/v1/rail-europe/point-to-point/{searchId}/{solutionId}/offers/{offerId}/tickets") { _, p ->
            withSolution(p) { solution ->
                val offer = offersOf(solution).firstOrNull { it["offerId"] == p["offerId"] } ?: return@withSolution routes.error(404, "no offer ${p["offerId"]}")
                routes.ok(ticketsOf(solution, offer))
            }
        },
        Route("GET", "/v1/rail-europe/pass/countries") { _, _ ->
            fun json(c: Country) = mapOf("code" to c.code, "label" to c.label, "isPopularBadge" to c.popular)
            routes.ok(mapOf(
                "single" to countries.map(::json),
                "multi" to multiCountries.map(::json),
                "popular" to (countries + multiCountries).filter { it.popular }.map(::json),
            ))
        },
        Route("POST", "/v1/rail-europe/pass/offers") { r, _ -> passOffers(r) },
        Route("GET", "/v1/rail-europe/coupon") { r, _ -> coupon(r) },
        Route("GET", "/v1/codes/rail-europe-ptp") { _, _ ->
            routes.ok(mapOf("passTypes" to passes.map { mapOf("id" to it.id, "imageUrl" to "", "label" to it.label) }))
        },
        Route("GET", "/v1/rail-europe/point-to-point/cities") { _, _ ->
            routes.ok(cities.map { c ->
                mapOf("label" to c.label, "flagUrl" to "", "places" to c.places.map(::placeJson))
            })
        },
        // Stations and cities whose name or country holds the keyword (case-insensitive), a page of them.
        Route("GET", "/v1/rail-europe/point-to-point/places") { r, _ ->
            val keyword = r.query["keyword"].orEmpty().trim()
            if (keyword.isEmpty()) return@Route routes.error(400, "keyword required")
            routes.page(r, cities.flatMap { it.places }
                .filter { it.label.contains(keyword, ignoreCase = true) || it.country.contains(keyword, ignoreCase = true) }
                .map(::placeJson))
        },
    )

    private val iso = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    /**
     * The trains between the body's origin and destination (stations or cities of the catalog) from
     * its departure time (not in the past): a direct train every three hours for twelve hours and,
     * unless directOnly, one with a change at Zurich between them; the travel time grows with the
     * distance between the cities in the catalog's order. Each train's best fare is for all the
     * travellers (under 12 half price, under 26 three quarters), in the currency of the
     * Accept-Currency header.
     */
    private fun searchTrains(r: Request): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        val legs = body.getAsJsonObject("legs") ?: return routes.error(400, "legs required")
        fun city(name: String) = legs.getAsJsonObject(name)?.string("code")?.let { code -> cities.firstOrNull { c -> c.places.any { it.code == code } } }
        fun place(name: String) = legs.getAsJsonObject(name)?.string("code")?.let { code -> cities.flatMap { it.places }.firstOrNull { it.code == code } }
        val origin = place("origin") ?: return routes.error(404, "unknown origin")
        val destination = place("destination") ?: return routes.error(404, "unknown destination")
        val from = city("origin")!!
        val to = city("destination")!!
        if (from == to) return routes.error(400, "origin and destination are in the same city")
        val departure = runCatching { LocalDateTime.parse(legs.string("departure"), DateTimeFormatter.ISO_DATE_TIME) }.getOrNull()
            ?: return routes.error(400, "departure must be an ISO date-time")
        if (departure.isBefore(LocalDateTime.now().minusMinutes(1))) return routes.error(400, "departure $departure is in the past")
        val ages = body.getAsJsonArray("travelers")?.map { it.asJsonObject.get("age")?.takeIf { a -> a.isJsonPrimitive }?.asInt ?: 30 }.orEmpty()
        if (ages.isEmpty()) return routes.error(400, "travelers required")
        val directOnly = legs.get("directOnly")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        val currency = r.headers["accept-currency"]
        val hours = 2L + kotlin.math.abs(cities.indexOf(from) - cities.indexOf(to))
        val id = "S${state.nextId()}"
        val travelers = ages.groupBy { if (it < 12) "CHILD" else if (it < 26) "YOUTH" else "ADULT" }
            .map { (type, list) -> mapOf("travelerType" to type, "travelerCount" to list.size) }
        val fareEur = ages.sumOf { age -> (25.0 + 18.0 * hours) * (if (age < 12) 0.5 else if (age < 26) 0.75 else 1.0) }
        val direct = (0 until 4).map { n ->
            val leaves = departure.plusHours(1L + 3 * n).withMinute(if (n % 2 == 0) 5 else 35).withSecond(0).withNano(0)
            solutionJson("$id-D$n", origin, destination, leaves, listOf(origin to destination), Duration.ofHours(hours).plusMinutes(10L * n),
                fareEur * (1.0 + 0.1 * n), currency, ages.size, travelers)
        }
        val zurich = cities.first { it.label == "Zurich" }.places.last()
        val change = if (directOnly || from.label == "Zurich" || to.label == "Zurich") emptyList() else listOf(
            solutionJson("$id-C0", origin, destination, departure.plusHours(2).withMinute(20).withSecond(0).withNano(0),
                listOf(origin to zurich, zurich to destination), Duration.ofHours(hours + 1).plusMinutes(40), fareEur * 0.8, currency, ages.size, travelers)
        )
        val solutions = (direct + change).sortedBy { it["departure"] as String }
        val turnBack = legs.get("turnBack")?.takeIf { it.isJsonPrimitive }?.asString
            ?.let { runCatching { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }.getOrNull() ?: return routes.error(400, "turnBack must be an ISO date-time") }
        if (turnBack != null && turnBack.isBefore(departure)) return routes.error(400, "turnBack is before departure")
        val returns = turnBack?.let { back ->
            (0 until 3).map { n ->
                val leaves = back.plusHours(1L + 3 * n).withMinute(15).withSecond(0).withNano(0)
                solutionJson("$id-R$n", destination, origin, leaves, listOf(destination to origin), Duration.ofHours(hours).plusMinutes(5L * n),
                    fareEur * (1.0 + 0.05 * n), currency, ages.size, travelers)
            }
        }.orEmpty()
        val search = Search(id, LocalDateTime.now().plusMinutes(20), solutions, returns)
        searches[id] = search
        return routes.ok(mapOf(
            "searchId" to id,
            "totalPrice" to 0.0,
            "expirationDate" to search.expiresAt.withNano(0).format(iso),
            "leg" to mapOf("originLabel" to origin.label, "destinationLabel" to destination.label, "departure" to departure.format(iso),
                "directOnly" to directOnly, "solutions" to solutions),
        ))
    }

    private fun solutionJson(
        solutionId: String, origin: Place, destination: Place, leaves: LocalDateTime, legs: List<Pair<Place, Place>>,
        duration: Duration, fareEur: Double, currency: String?, travelerCount: Int, travelers: List<Map<String, Any>>,
    ): Map<String, Any?> {
        val arrives = leaves.plus(duration)
        val segmentTime = duration.minusMinutes(20L * (legs.size - 1)).dividedBy(legs.size.toLong())
        val segments = legs.mapIndexed { i, (a, b) ->
            val segLeaves = leaves.plus(segmentTime.plusMinutes(20).multipliedBy(i.toLong()))
            mapOf(
                "segmentId" to "$solutionId-$i", "originType" to a.type, "originLabel" to a.label, "destinationType" to b.type,
                "destinationLabel" to b.label, "departure" to segLeaves.format(iso), "arrival" to segLeaves.plus(segmentTime).format(iso),
                "duration" to isoDuration(segmentTime), "vehicleType" to "IC", "vehicleReference" to "${100 + solutionId.hashCode().mod(800) + i}",
                "type" to "TRAIN", "vehicleLogo" to "", "isSegmentConnection" to (i < legs.size - 1),
                "services" to listOf("Wi-Fi", "Bar car").map { mapOf("serviceLabel" to it) },
            )
        }
        val price = Math.round(fareEur * rate(currency) * 100) / 100.0
        return mapOf(
            "solutionId" to solutionId, "originLabel" to origin.label, "destinationLabel" to destination.label,
            "departure" to leaves.format(iso), "arrival" to arrives.format(iso), "duration" to isoDuration(duration),
            "travelerCount" to travelerCount,
            "offer" to mapOf("offerId" to "$solutionId-STANDARD", "location" to "", "ticketingOption" to "PRINT_AT_HOME", "price" to price,
                "couponPrice" to 0.0, "comfortCategory" to "STANDARD", "flexibility" to "SEMI_FLEXIBLE"),
            "hasMoreOffer" to true, "offersSellableReason" to null, "segments" to segments, "travelers" to travelers,
        )
    }

    /** The [answer] for the path's solution of a search; 404 for an unknown one, 410 once the search has expired. */
    private fun withSolution(p: Map<String, String>, answer: (Map<String, Any?>) -> Response): Response {
        val search = searches[p["searchId"]] ?: return routes.error(404, "no search ${p["searchId"]}")
        if (search.expiresAt.isBefore(LocalDateTime.now())) return routes.error(410, "search ${search.id} has expired")
        val solution = search.all.firstOrNull { it["solutionId"] == p["solutionId"] } ?: return routes.error(404, "no solution ${p["solutionId"]}")
        return answer(solution)
    }

    /** The fares of a solution: its best one (standard, semi-flexible), standard flexible at 20 % more, first class flexible at 60 % more. */
    private fun offersOf(solution: Map<String, Any?>): List<Map<String, Any?>> {
        @Suppress("UNCHECKED_CAST") val best = solution["offer"] as Map<String, Any?>
        @Suppress("UNCHECKED_CAST") val segments = (solution["segments"] as List<Map<String, Any?>>).map {
            mapOf("segmentId" to it["segmentId"], "originLabel" to it["originLabel"], "destinationLabel" to it["destinationLabel"])
        }
        val price = best["price"] as Double
        return listOf(Triple("STANDARD", "SEMI_FLEXIBLE", 1.0), Triple("STANDARD", "FLEXIBLE", 1.2), Triple("FIRST", "FLEXIBLE", 1.6))
            .map { (comfort, flexibility, factor) ->
                mapOf("offerId" to "${solution["solutionId"]}-$comfort-$flexibility", "location" to "offers/${solution["solutionId"]}-$comfort-$flexibility", "comfortCategory" to comfort,
                    "flexibility" to flexibility, "price" to Math.round(price * factor * 100) / 100.0, "couponPrice" to 0.0,
                    "segments" to segments, "offerStatus" to "AVAILABLE")
            }
    }

    private fun returnTrains(p: Map<String, String>): Response {
        val search = searches[p["searchId"]] ?: return routes.error(404, "no search ${p["searchId"]}")
        if (search.expiresAt.isBefore(LocalDateTime.now())) return routes.error(410, "search ${search.id} has expired")
        val offerId = p.getValue("departureOfferId")
        if (search.solutions.none { s -> offersOf(s).any { it["offerId"] == offerId } }) return routes.error(404, "no outbound fare $offerId")
        if (search.returns.isEmpty()) return routes.error(400, "search ${search.id} is one-way")
        val first = search.returns.first()
        return routes.ok(mapOf(
            "searchId" to search.id, "totalPrice" to 0.0, "expirationDate" to search.expiresAt.withNano(0).format(iso),
            "leg" to mapOf("originLabel" to first["originLabel"], "destinationLabel" to first["destinationLabel"],
                "departure" to first["departure"], "directOnly" to false, "solutions" to search.returns),
        ))
    }

    private fun summary(r: Request, p: Map<String, String>): Response {
        val search = searches[p["searchId"]] ?: return routes.error(404, "no search ${p["searchId"]}")
        if (search.expiresAt.isBefore(LocalDateTime.now())) return routes.error(410, "search ${search.id} has expired")
        val offerIds = listOfNotNull(p["offerId"], r.query["turnBackOfferId"]?.takeIf { it.isNotBlank() })
        val legs = offerIds.map { offerId ->
            val solution = search.all.firstOrNull { offerId.startsWith("${it["solutionId"]}-") }
            val offer = solution?.let { offersOf(it).firstOrNull { o -> o["offerId"] == offerId } }
                ?: return routes.error(404, "no offer $offerId")
            solution + ("offer" to offer)
        }
        return routes.ok(mapOf(
            "searchId" to search.id,
            "totalPrice" to Math.round(legs.sumOf { (it["offer"] as Map<*, *>)["price"] as Double } * 100) / 100.0,
            "legs" to legs.map { mapOf("originLabel" to it["originLabel"], "destinationLabel" to it["destinationLabel"],
                "departure" to it["departure"], "directOnly" to false, "solution" to it) },
        ))
    }

    private fun ticketsOf(solution: Map<String, Any?>, offer: Map<String, Any?>): List<Map<String, Any?>> {
        val flexibility = offer["flexibility"] as String
        val conditions = when (flexibility) {
            "FLEXIBLE" -> "Exchangeable and refundable free of charge until departure."
            else -> "Exchangeable for a fee until departure; not refundable."
        }
        @Suppress("UNCHECKED_CAST") val segments = solution["segments"] as List<Map<String, Any?>>
        @Suppress("UNCHECKED_CAST") val travelers = solution["travelers"] as List<Map<String, Any?>>
        return segments.map { segment ->
            mapOf(
                "segmentId" to segment["segmentId"], "originLabel" to segment["originLabel"], "destinationLabel" to segment["destinationLabel"],
                "departure" to segment["departure"], "arrival" to segment["arrival"], "duration" to segment["duration"],
                "flexibility" to flexibility, "comfortCategory" to offer["comfortCategory"],
                "ticketTravelers" to travelers.map { t ->
                    mapOf("travelerType" to t["travelerType"], "travelerCount" to t["travelerCount"],
                        "ticketLabel" to "${offer["comfortCategory"]} $flexibility ticket", "conditions" to conditions, "translation" to "")
                },
            )
        }
    }

    private fun isoDuration(d: Duration) = "PT${d.toHours()}H${d.toMinutesPart()}M"

    private fun placeJson(p: Place) = mapOf("type" to p.type, "code" to p.code, "label" to p.label, "countryLabel" to p.country)

    /** The rate of one EUR in [currency] (KRW when not given), from the state's rate table. */
    internal fun rate(currency: String?) = state.rates[currency?.uppercase()] ?: state.rates.getValue("KRW")

    private fun money(eur: Double, currency: String?): String {
        val code = currency?.uppercase()?.takeIf { it.isNotBlank() } ?: "KRW"
        val amount = eur * rate(code)
        return if (code in setOf("KRW", "JPY")) "%,d %s".format(Math.round(amount), code) else "%,.2f %s".format(amount, code)
    }

    /**
     * The passes covering the body's country, valid from its validityStartDate (today or later), for
     * its travellers: each pass's tickets by number of travel days, one offer per class (second and
     * first), a Swiss family card offer beside them in a country that has the card (children under
     * 16 travel free with it). Only passes with a family card offer when onlySwissFamilyCard.
     */
    private fun passOffers(r: Request): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        val code = body.getAsJsonObject("place")?.string("code").orEmpty()
        val country = (countries + multiCountries).firstOrNull { it.code == code } ?: return routes.error(404, "no passes for country $code")
        val start = runCatching { LocalDate.parse(body.string("validityStartDate")) }.getOrNull()
            ?: return routes.error(400, "validityStartDate must be yyyy-MM-dd")
        if (start.isBefore(LocalDate.now())) return routes.error(400, "validityStartDate $start is in the past")
        val travelers = body.getAsJsonArray("travelers")?.mapIndexed { i, t ->
            val o = t.asJsonObject
            Triple("T${i + 1}", o.string("type").ifEmpty { "ADULT" }, o.get("age")?.takeIf { it.isJsonPrimitive }?.asInt)
        }.orEmpty()
        if (travelers.isEmpty()) return routes.error(400, "travelers required")
        val onlyFamilyCard = body.get("onlySwissFamilyCard")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        val currency = r.query["currency"]
        val searchId = "PS${state.nextId()}"
        val products = passes.filter { code in it.countries }.mapNotNull { pass ->
            val tickets = pass.days.map { days ->
                val offers = listOf("STANDARD", "COMFORT").flatMap { cls ->
                    val classFactor = if (cls == "COMFORT") 1.5 else 1.0
                    listOf(false, true).filter { !it || country.hasSwissFamilyCard }.map { familyCard ->
                        val prices = travelers.groupBy { it.second }.map { (type, list) ->
                            val each = fare(pass, days, classFactor, type)
                            val free = familyCard && type == "YOUTH" && list.all { (it.third ?: 99) < 16 }
                            val total = if (free) 0.0 else each * list.size
                            mapOf("type" to type, "count" to list.size, "totalPrice" to money(total, currency),
                                "perPrice" to money(if (free) 0.0 else each, currency), "isFree" to free) to total
                        }
                        val total = prices.sumOf { it.second }
                        val offerId = "${pass.id}-$days-$cls${if (familyCard) "-SFC" else ""}"
                        val location = "passes/$searchId/$offerId"
                        offeredPasses[location] = PassOffer(pass.label, cls, days, start, travelers.size, total, pass.continuous)
                        mapOf(
                            "offerId" to offerId,
                            "location" to location,
                            "isSwissFamilyCard" to familyCard,
                            "travelClass" to cls,
                            "price" to mapOf("totalPrice" to money(total, currency), "couponPrice" to money(total * 0.95, currency),
                                "travelerPrices" to prices.map { it.first }),
                            "conditions" to listOf(
                                mapOf("condition" to "Refundable before the first day of travel", "translation" to "", "type" to "REFUND"),
                                mapOf("condition" to "Valid in ${country.label}", "translation" to "", "type" to "ONE_COUNTRY"),
                            ),
                        ) to total
                    }
                }
                mapOf(
                    "validityDuration" to if (pass.continuous) "$days days" else "$days days within 1 month",
                    "numberOfTravelDays" to days,
                    "activationPeriod" to mapOf("startDate" to start.toString(), "endDate" to start.plusMonths(11).toString()),
                    "offers" to offers.map { it.first },
                ) to offers.minOf { it.second }
            }
            val hasFamilyCard = tickets.any { (t, _) -> (t["offers"] as List<*>).any { (it as Map<*, *>)["isSwissFamilyCard"] == true } }
            if (onlyFamilyCard && !hasFamilyCard) return@mapNotNull null
            val lowest = tickets.minOf { it.second }
            mapOf(
                "logoUrl" to "", "supplier" to "Rail Europe", "label" to pass.label,
                "lowestPrice" to money(lowest, currency), "couponPrice" to money(lowest * 0.95, currency),
                "isContinuous" to pass.continuous, "places" to pass.countries, "tickets" to tickets.map { it.first },
            )
        }
        return routes.ok(mapOf(
            "searchId" to searchId,
            "validityStartDate" to start.toString(),
            "products" to products,
            "travelers" to travelers.map { (id, type, age) -> mapOf("age" to (age ?: -1), "id" to id, "type" to type) },
        ))
    }

    /** One traveller's fare in EUR: youths pay 75 %, seniors 90 %; more days cost less a day. */
    private fun fare(pass: Pass, days: Int, classFactor: Double, type: String): Double {
        val typeFactor = when (type) { "YOUTH" -> 0.75; "SENIOR" -> 0.9; else -> 1.0 }
        return pass.adultEur * days * (1.0 - days / 40.0) * classFactor * typeFactor
    }

    /** The rail coupon: the state's percent coupon code with the largest discount; 404 when it has none. */
    private fun coupon(r: Request): Response {
        val best = state.couponCodes.filter { it.discountType == "PERCENT" }.maxByOrNull { it.amount }
            ?: return routes.error(404, "no rail coupon")
        return routes.ok(mapOf(
            "code" to best.code,
            "title" to best.title,
            "priceContent" to "${best.amount.toInt()}%",
            "couponExpireMessage" to "Valid for ${best.validDays} days after download",
        ))
    }

    private fun JsonObject.string(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private companion object {
        private val searchStores = java.util.WeakHashMap<StandInState, ConcurrentHashMap<String, Search>>()
        private val passOfferStores = java.util.WeakHashMap<StandInState, ConcurrentHashMap<String, PassOffer>>()
    }
}
