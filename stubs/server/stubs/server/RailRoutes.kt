package stubs.server

import com.google.gson.JsonObject
import java.time.LocalDate

/**
 * The stand-in backend's Rail Europe calls (the rail screens), at the paths WeldaLorApi gives: the
 * countries a pass covers, the pass offers of a country for a start date and travellers, the rail
 * coupon (the state's best percent coupon code), the pass types a point-to-point search can apply,
 * and the cities with their stations and the station search of point-to-point. The catalog (pass
 * countries, their passes, cities and stations) is made here at start and lives in memory. Prices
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

    fun all(): List<Route> = listOf(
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

    private fun placeJson(p: Place) = mapOf("type" to p.type, "code" to p.code, "label" to p.label, "countryLabel" to p.country)

    /** The rate of one EUR in [currency] (KRW when not given). */
    private fun rate(currency: String?) = when (currency?.uppercase()) {
        "EUR" -> 1.0; "USD" -> 1.1; "JPY" -> 160.0; "HKD" -> 8.5; "SGD" -> 1.45; "PHP" -> 62.0; "TWD" -> 35.0
        else -> 1500.0
    }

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
        val products = passes.filter { code in it.countries }.mapNotNull { pass ->
            val tickets = pass.days.map { days ->
                val offers = listOf("SECOND", "FIRST").flatMap { cls ->
                    val classFactor = if (cls == "FIRST") 1.5 else 1.0
                    listOf(false, true).filter { !it || country.hasSwissFamilyCard }.map { familyCard ->
                        val prices = travelers.groupBy { it.second }.map { (type, list) ->
                            val each = fare(pass, days, classFactor, type)
                            val free = familyCard && type == "YOUTH" && list.all { (it.third ?: 99) < 16 }
                            val total = if (free) 0.0 else each * list.size
                            mapOf("type" to type, "count" to list.size, "totalPrice" to money(total, currency),
                                "perPrice" to money(if (free) 0.0 else each, currency), "isFree" to free) to total
                        }
                        val total = prices.sumOf { it.second }
                        mapOf(
                            "offerId" to "${pass.id}-$days-$cls${if (familyCard) "-SFC" else ""}",
                            "location" to country.label,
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
            "searchId" to "PS${state.nextId()}",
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
}
