package stubs.server

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.abs

/**
 * The stand-in backend's older hotel search (the AllStay screens), at the paths AllStayService
 * gives: a search's summary (its hotels counted by hotel type), its hotels page by page in the
 * order asked, the hotels near a point, a hotel's detail with its rooms, the booking sites' prices
 * of a stay, and suggestions by keyword or by country. The hotels are [state]'s stays: a city per
 * area (code "C<area id>"), a country by "K<country id>"; a stay's id is its code's digits. Each
 * stay's nightly price is fixed by its number and area; two rooms of it are sold by two sites,
 * so the prices of a stay follow from its nights.
 */
class AllStayRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    private class Hotel(val stay: StandInState.Stay, val number: Int, val area: StandInState.Area) {
        val id = stay.code.drop(1).toLong()
        /** 1 to 3, as the codes' allstayHotelTypes. */
        val typeId = (number - 1) % 3 + 1
        /** The optional filters (the codes' "filters") the hotel offers: breakfast always, a pool on even numbers, parking on every third. */
        val filterIds = listOfNotNull(1, 2.takeIf { number % 2 == 0 }, 3.takeIf { number % 3 == 0 })
        val nightly = 40000.0 + 10000 * number + 1000 * area.id
        val star = (number % 5 + 1).toFloat()
        val rating = 9.5 - number * 0.4
        val latitude = 35.0 + area.id * 0.5 + number * 0.002
        val longitude = 127.0 + area.id * 0.5 + number * 0.002
    }

    private fun hotels(): List<Hotel> = state.stays.mapNotNull { stay ->
        val city = state.stayCities.firstOrNull { it.code == stay.cityCode } ?: return@mapNotNull null
        val area = state.areas.firstOrNull { it.id == city.areaId } ?: return@mapNotNull null
        Hotel(stay, stay.name.substringAfterLast('-').toInt(), area)
    }

    /** The hotels within 0.05 degrees each way of the point, nearest first. */
    private fun hotelsNear(lat: Double, lng: Double): List<Hotel> = hotels().filter { abs(it.latitude - lat) < 0.05 && abs(it.longitude - lng) < 0.05 }
        .sortedBy { abs(it.latitude - lat) + abs(it.longitude - lng) }

    /** The ids of the state's areas that hold a hotel near the point. */
    fun areasNear(lat: Double, lng: Double): Set<Long> = hotelsNear(lat, lng).map { it.area.id }.toSet()

    /** Each area of the state that holds a hotel inside the bounds, with the place of its first such hotel. */
    fun areaSpotsIn(minLat: Double, minLng: Double, maxLat: Double, maxLng: Double): Map<Long, Pair<Double, Double>> =
        hotels().filter { it.latitude in minLat..maxLat && it.longitude in minLng..maxLng }
            .groupBy { it.area.id }.mapValues { (_, h) -> h.first().latitude to h.first().longitude }

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/allstay/summary") { r, _ ->
            val found = searched(r) ?: return@Route routes.error(400, "type and code required")
            val byType = found.groupBy { it.typeId }
            routes.ok(mapOf("cnt" to found.size, "sections" to state.stayCodes.filter { it.kind == "allstayHotelTypes" }.mapIndexed { i, t ->
                val count = byType[t.id].orEmpty().size
                mapOf("name" to t.name, "count" to count, "count_rearrange" to count, "allstay_hotel_type" to listOf(t.id), "order" to i)
            }))
        },
        Route("GET", "/v1/allstay/hotels/nearby") { r, _ ->
            val lat = r.query["lat"]?.toDoubleOrNull() ?: return@Route routes.error(400, "lat required")
            val lng = r.query["lng"]?.toDoubleOrNull() ?: return@Route routes.error(400, "lng required")
            val near = hotelsNear(lat, lng)
            routes.ok(mapOf("hotels" to near.map(::hotelJson), "parent" to (near.firstOrNull()?.let { cityJson(it.area) } ?: emptyMap<String, Any?>())))
        },
        Route("GET", "/v1/allstay/hotels/{code}") { _, p ->
            val hotel = hotels().firstOrNull { it.stay.code == p.getValue("code") } ?: return@Route routes.error(404, "no hotel ${p["code"]}")
            routes.ok(detailJson(hotel))
        },
        Route("GET", "/v1/allstay/hotels") { r, _ ->
            val found = searched(r) ?: return@Route routes.error(400, "type and code required")
            val sorted = when (r.query["order"]?.lowercase()) {
                "low" -> found.sortedBy { it.nightly }
                "high" -> found.sortedByDescending { it.nightly }
                "star" -> found.sortedByDescending { it.star }
                else -> found.sortedByDescending { it.rating }
            }
            val page = r.query["page"]?.toIntOrNull() ?: 0
            val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val parent = state.stayCities.firstOrNull { it.code == r.query["code"] }?.let { c -> state.areas.firstOrNull { it.id == c.areaId } }
                ?: found.firstOrNull()?.area
            routes.ok(mapOf("hotels" to sorted.drop(page * size).take(size).map(::hotelJson), "parent" to (parent?.let(::cityJson) ?: emptyMap<String, Any?>())))
        },
        Route("GET", "/v1/allstay/prices") { r, _ -> prices(r) },
        Route("GET", "/v1/allstay/suggest/countries/{code}") { _, p ->
            val country = state.countries.firstOrNull { "K${it.id}" == p.getValue("code") } ?: return@Route routes.error(404, "no country ${p["code"]}")
            val areas = state.areas.filter { it.countryId == country.id }
            val all = hotels()
            suggest(areas.map { cityItem(it, all) }, all.filter { it.area in areas })
        },
        Route("GET", "/v1/allstay/suggest") { r, _ ->
            val keyword = r.query["keyword"].orEmpty().trim().takeIf { it.isNotEmpty() } ?: return@Route routes.error(400, "keyword required")
            val areas = state.areas.filter { it.title.contains(keyword, ignoreCase = true) }
            val all = hotels()
            val countries = state.countries.filter { it.name.contains(keyword, ignoreCase = true) }
                .map { c -> mapOf("type" to "COUNTRY", "id" to "K${c.id}", "code" to "K${c.id}", "name" to c.name, "hotelCnt" to all.count { it.area.countryId == c.id }) }
            suggest(areas.map { cityItem(it, all) }, all.filter { it.stay.name.contains(keyword, ignoreCase = true) }, countries)
        },
    )

    /** The hotels a search's type and code name: a city's, a country's or one hotel; null without them. */
    private fun searched(r: Request): List<Hotel>? {
        val code = r.query["code"]?.takeIf { it.isNotEmpty() } ?: return null
        val all = hotels()
        val found = when (r.query["type"]) {
            "CITY", "SPOT", "AIRPORT" -> all.filter { it.stay.cityCode == code }
            "COUNTRY" -> all.filter { "K${it.area.countryId}" == code }
            "HOTEL" -> all.filter { it.stay.code == code }
            else -> return null
        }
        val filterIds = r.query["filterIds"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
        return found.filter { h -> filterIds.all { it in h.filterIds } }
    }

    /**
     * The offers of each hotel asked for the stay (a past check-in has none): each room by each
     * site, the nights times its nightly price, cheapest first; only the cheapest when
     * showLowestPriceOnly. The rooms asked ("adults,age,…" each) must name adults.
     */
    private fun prices(r: Request): Response {
        val checkIn = date(r.query["checkInDate"]) ?: return routes.error(400, "checkInDate required (yyyy-MM-dd)")
        val checkOut = date(r.query["checkOutDate"]) ?: return routes.error(400, "checkOutDate required (yyyy-MM-dd)")
        val nights = ChronoUnit.DAYS.between(checkIn, checkOut)
        if (nights <= 0) return routes.error(400, "checkOutDate must be after checkInDate")
        val rooms = r.query["rooms"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
        if (rooms.isEmpty() || rooms.first() <= 0) return routes.error(400, "rooms required (adults,age,...)")
        val ids = r.query["hotelIds"].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        val lowestOnly = r.query["showLowestPriceOnly"] == "true"
        val all = hotels()
        val answer = linkedMapOf<Long, List<Map<String, Any?>>>()
        for (id in ids.distinct()) {
            val h = all.firstOrNull { it.id == id } ?: continue
            if (checkIn.isBefore(LocalDate.now())) continue
            val offers = ROOMS.flatMapIndexed { room, name ->
                SITES.mapIndexed { site, siteName -> Triple(name, siteName, h.nightly * (1 + 0.5 * room) * (1 + 0.1 * site) * nights) }
            }.sortedBy { it.third }
            answer[id] = (if (lowestOnly) offers.take(1) else offers).map { (room, site, price) ->
                mapOf("name" to room, "price" to price, "room_id" to listOf(h.id * 10 + ROOMS.indexOf(room) + 1),
                    "target_url" to "http://127.0.0.1/allstay/${h.stay.code}/${site.lowercase().replace(' ', '_')}", "remain" to 3,
                    "source_table_name_key" to site.lowercase().replace(' ', '_'), "attr_str" to listOf("Free cancellation"), "isAvailable" to "Y")
            }
        }
        return routes.ok(answer)
    }

    private fun suggest(cities: List<Map<String, Any?>>, hotels: List<Hotel>, countries: List<Map<String, Any?>> = emptyList()) =
        routes.ok(mapOf("cities" to cities, "spots" to emptyList<Any>(), "countries" to countries, "airports" to emptyList<Any>(),
            "hotels" to hotels.map { mapOf("type" to "HOTEL", "id" to "${it.id}", "code" to it.stay.code, "name" to it.stay.name, "hotelCnt" to 1) }))

    /** A city suggestion for area [a], counting its hotels among [all]. */
    private fun cityItem(a: StandInState.Area, all: List<Hotel>) =
        mapOf("type" to "CITY", "id" to "C${a.id}", "code" to "C${a.id}", "name" to a.title, "hotelCnt" to all.count { it.area.id == a.id })

    private fun cityJson(a: StandInState.Area) = mapOf("type" to "CITY", "code" to "C${a.id}", "name" to a.title, "nameLong" to a.title,
        "displayMain" to true, "regionType" to "city", "latitude" to 35.0 + a.id * 0.5, "longitude" to 127.0 + a.id * 0.5)

    private fun hotelJson(h: Hotel) = mapOf(
        "hotel_id" to h.id, "code" to h.stay.code, "name" to h.stay.name, "description" to "About ${h.stay.name}",
        "hotel_rating" to String.format(java.util.Locale.ROOT, "%.1f", h.rating), "star_rating" to h.star, "address" to "${h.number} Street, ${h.area.title}",
        "allstay_hotel_type_id" to h.typeId, "hotel_type_id" to h.typeId, "thumbnail" to "", "hotel_score" to h.rating,
        "latitude" to h.latitude, "longitude" to h.longitude, "city_name" to h.area.title,
    )

    private fun detailJson(h: Hotel) = mapOf(
        "id" to h.id, "name" to h.stay.name, "code" to h.stay.code, "address" to "${h.number} Street, ${h.area.title}",
        "latitude" to h.latitude, "longitude" to h.longitude, "description" to "About ${h.stay.name}",
        "city_name" to h.area.title, "city_name_en" to h.area.title, "star_rating" to h.star, "hotel_rating" to h.rating,
        "hotel_images" to (1..3).map { mapOf("medium_data" to "http://127.0.0.1/allstay/${h.stay.code}/image$it.jpg") },
        "attribute" to mapOf("1" to mapOf("name" to "Facilities", "name_locale" to "Facilities",
            "attributes" to h.filterIds.mapNotNull { id -> state.stayCodes.firstOrNull { it.kind == "filters" && it.id == id } }.map { mapOf("description" to it.name) })),
        "allstay_hotel_type_id" to h.typeId,
        "rooms" to ROOMS.mapIndexed { i, name ->
            mapOf("room_name" to name, "room_description" to "<p>$name room of ${h.stay.name}</p>",
                "room_images" to (1..2 + i).map { "http://127.0.0.1/allstay/${h.stay.code}/room${i + 1}-$it.jpg" })
        },
    )

    private companion object {
        /** Every hotel's rooms (the Deluxe half again the Standard's price) and the sites selling them (the second 10% dearer). */
        val ROOMS = listOf("Standard", "Deluxe")
        val SITES = listOf("Site A", "Site B")
    }
}
