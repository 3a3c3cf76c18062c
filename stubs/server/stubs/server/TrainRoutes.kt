package stubs.server

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The stand-in backend's Korean trains (the Renbevan screens), at the paths RenbevanApi and
 * WaugApiService give: the stations (popular ones, and all of them by region, each marked
 * reachable when a line joins it to the departure station), the common codes, the trains of a
 * day between two stations (every line runs its services both ways), their fares, cars and seats,
 * the traveller fields a booking needs, the areas around a station and the member's train cart.
 * The network is made at start and lives here, in memory; a leg put in the cart takes its seats,
 * which the seat map and the counts then show as sold. Fares are in KRW.
 */
class TrainRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    private class Station(val id: Long, val code: String, val name: String, val region: String, val popularity: Int)

    /** A line: its stations in order with the minutes from the first, and the train types that run on it. */
    private class Line(val number: Int, val stops: List<Pair<String, Int>>, val types: List<TrainType>)

    /** A train type: its classification code, the hours its services leave the line's end, its pace and fare per minute. */
    private class TrainType(val code: String, val groupName: String, val groupCode: String, val hours: List<Int>, val pace: Double, val farePerMinute: Int, val cars: Int)

    /** One train of a day between two stations of its line. */
    private class Train(
        val line: Line,
        val type: TrainType,
        val number: String,
        val date: LocalDate,
        val from: Station,
        val to: Station,
        val departure: LocalTime,
        val minutes: Int,
    ) {
        val arrival: LocalTime get() = departure.plusMinutes(minutes.toLong())
        val goodsNumber: String get() = "TR${line.number}"
        val itemId: String get() = "${date.format(DAY)}-$number"
        val goodsItemId: String get() = "$itemId-${from.code}-${to.code}"
    }

    /** A leg in a member's train cart, holding its seats. */
    private class CartLeg(val id: Long, val memberIdx: Long, val trainNumber: String, val date: String, val from: String, val to: String,
                          val adults: Int, val children: Int, val passenger: String, val car: String?, val seats: List<String>)

    private val stations = listOf(
        Station(1, "0001", "Seoul", "Seoul Capital Area", 100),
        Station(2, "0002", "Yongsan", "Seoul Capital Area", 80),
        Station(3, "0003", "Suwon", "Seoul Capital Area", 50),
        Station(4, "0004", "Daejeon", "Chungcheong", 70),
        Station(5, "0005", "Dongdaegu", "Gyeongsang", 75),
        Station(6, "0006", "Busan", "Gyeongsang", 95),
        Station(7, "0007", "Gwangju-songjeong", "Jeolla", 60),
        Station(8, "0008", "Mokpo", "Jeolla", 40),
        Station(9, "0009", "Jeonju", "Jeolla", 55),
        Station(10, "0010", "Gangneung", "Gangwon", 65),
    )
    private val express = TrainType("00", "KTX", "100", listOf(6, 8, 10, 12, 14, 16, 18, 20), 1.0, 370, 4)
    private val semiExpress = TrainType("08", "ITX-Saemaeul", "200", listOf(9, 15), 1.3, 250, 3)
    private val local = TrainType("02", "Mugunghwa", "300", listOf(7, 13), 1.5, 160, 3)
    private val lines = listOf(
        Line(1, listOf("0001" to 0, "0003" to 30, "0004" to 60, "0005" to 110, "0006" to 160), listOf(express, semiExpress, local)),
        Line(2, listOf("0002" to 0, "0003" to 30, "0007" to 110, "0008" to 140), listOf(express, semiExpress, local)),
        Line(3, listOf("0002" to 0, "0009" to 100), listOf(express, local)),
        Line(4, listOf("0001" to 0, "0010" to 115), listOf(express)),
    )
    private val rows = 10
    private val columns = listOf("A", "B", "C", "D")
    private val maxPassengers = 9
    private val cart = CopyOnWriteArrayList<CartLeg>()
    private val cartIds = AtomicLong(1)
    /** Seats sold before the stand-in started: "date/train/car" -> seat numbers. */
    private val soldBefore = ConcurrentHashMap<String, Set<String>>()

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/codes/renbevan") { _, _ ->
            routes.ok(mapOf(
                "trainTypes" to listOf(express, semiExpress, local).map { mapOf("code" to it.code, "name" to it.groupName) },
                "maxNumberOfPassengers" to maxPassengers,
            ))
        },
        Route("GET", "/v1/korail/popularStations") { r, _ ->
            val from = r.query["departureStationCode"].orEmpty()
            routes.ok(stations.filter { it.code != from }.sortedByDescending { it.popularity }.take(6).map { stationJson(it, from) })
        },
        Route("GET", "/v1/renbevan/stations") { r, _ ->
            val from = r.query["departureStationCode"].orEmpty()
            val keyword = r.query["keyword"].orEmpty().trim()
            routes.ok(stations.filter { it.code != from && it.name.contains(keyword, ignoreCase = true) }
                .groupBy { it.region }.mapValues { (_, list) -> list.map { stationJson(it, from) } })
        },
        Route("GET", "/v1/renbevan/stations/{stationCode}/area") { _, p -> stationArea(p.getValue("stationCode")) },
        // The older internal API's path of the same call.
        Route("GET", "/v1/renbevan/{stationCode}/stations/area") { _, p -> stationArea(p.getValue("stationCode")) },
        Route("GET", "/v1/renbevan/trains") { r, _ -> trains(r) },
        Route("GET", "/v1/renbevan/price") { r, _ ->
            val train = trainOf(r.query["runDate"], r.query["trainNumber"], r.query["departureStationCode"], r.query["arrivalStationCode"])
                ?: return@Route error(404, "no such train")
            val (adults, children) = counts(r) ?: return@Route error(400, "1 to $maxPassengers passengers")
            routes.ok(priceJson(train, adults, children))
        },
        Route("GET", "/v1/renbevan/cars") { r, _ ->
            val train = trainOf(r.query["departureDate"], r.query["trainNumber"], r.query["departureStationCode"], r.query["arrivalStationCode"])
                ?: return@Route notFound("no such train")
            routes.ok((1..train.type.cars).map { car ->
                mapOf("seatCarNumber" to "$car", "seatCount" to "${rows * columns.size}", "restSeatCount" to "${freeSeats(train, "$car").size}")
            })
        },
        Route("GET", "/v1/renbevan/rebase/seats") { r, _ ->
            val train = trainOf(r.query["departureDate"], r.query["trainNumber"], r.query["departureStationCode"], r.query["arrivalStationCode"])
                ?: return@Route notFound("no such train")
            val car = r.query["seatCarNumber"].orEmpty()
            if (car.toIntOrNull() !in 1..train.type.cars) return@Route notFound("train ${train.number} has no car $car")
            routes.ok(carJson(train, car))
        },
        Route("GET", "/v1/korail/travelers/requiredParameters") { _, _ -> routes.ok(listOf("name", "phone", "email")) },
        Route("POST", "/v2/member/renbevan/cart") { r, _ -> routes.withMember(r) { addToCart(r, it) } },
        // The older internal API's path of the same call.
        Route("POST", "/v1/renbevan/carts") { r, _ -> routes.withMember(r) { addToCart(r, it) } },
    )

    /** The area of the stand-in's catalog a station lies in: one per station in turn. */
    private fun stationArea(code: String): Response {
        val station = stations.firstOrNull { it.code == code } ?: return error(404, "no station $code")
        val areas = state.areas.sortedBy { it.id }
        return routes.ok(listOfNotNull(areas.getOrNull(((station.id - 1) % areas.size.coerceAtLeast(1)).toInt()))
            .map { mapOf("id" to it.id, "title" to it.title) })
    }

    private fun stationJson(s: Station, from: String) = mapOf(
        "id" to s.id, "code" to s.code, "name" to s.name,
        "isReachable" to (from.isEmpty() || lines.any { line -> line.stops.any { it.first == from } && line.stops.any { it.first == s.code } }),
    )

    private fun counts(r: Request): Pair<Int, Int>? {
        val adults = r.query["adultCount"]?.toIntOrNull() ?: return null
        val children = r.query["childCount"]?.toIntOrNull() ?: 0
        return (adults to children).takeIf { adults >= 0 && children >= 0 && adults + children in 1..maxPassengers }
    }

    /** The trains of the day from the departure to the arrival station, leaving at departureTime (HHmmss) or later when given. */
    private fun trains(r: Request): Response {
        val date = runCatching { LocalDate.parse(r.query["departureDate"].orEmpty(), DAY) }.getOrNull()
            ?: return error(400, "departureDate must be yyyyMMdd")
        if (date.isBefore(LocalDate.now())) return error(400, "The departure date $date has passed")
        val (adults, children) = counts(r) ?: return error(400, "1 to $maxPassengers passengers")
        val from = stations.firstOrNull { it.code == r.query["departureStationCode"] } ?: return error(404, "no departure station")
        val to = stations.firstOrNull { it.code == r.query["arrivalStationCode"] } ?: return error(404, "no arrival station")
        val after = r.query["departureTime"]?.let { runCatching { LocalTime.parse(it, TIME) }.getOrNull() }
        return routes.ok(trainsOf(date, from, to).filter { after == null || !it.departure.isBefore(after) }.map { t ->
            mapOf(
                "directDividedCode" to "1", "runDate" to date.format(DAY), "runTime" to t.departure.format(TIME),
                "trainNumber" to t.number, "trainGroupName" to t.type.groupName, "trainGroupCode" to t.type.groupCode,
                "stationTrainClassCode" to t.type.code, "trainClassificationCode" to t.type.code,
                "departureStationCode" to from.code, "departureStationName" to from.name,
                "arrivalStationCode" to to.code, "arrivalStationName" to to.name,
                "departureDate" to date.format(DAY), "departureTime" to t.departure.format(TIME),
                "arrivalDate" to date.format(DAY), "arrivalTime" to t.arrival.format(TIME), "occurrenceDelayTime" to "0",
                "generalReserveFlag" to if ((1..t.type.cars).sumOf { freeSeats(t, "$it").size } >= adults + children) "Y" else "N",
                "goodsNumber" to t.goodsNumber, "goodsConstructGroupSeq" to "1", "goodsConstructItemId" to t.itemId, "goodsItemId" to t.goodsItemId,
            )
        })
    }

    /** Every service of every line through both stations, in the direction from [from] to [to], by departure. */
    private fun trainsOf(date: LocalDate, from: Station, to: Station): List<Train> = lines.flatMap { line ->
        val a = line.stops.indexOfFirst { it.first == from.code }
        val b = line.stops.indexOfFirst { it.first == to.code }
        if (a < 0 || b < 0 || a == b) return@flatMap emptyList()
        val forward = a < b
        val length = line.stops.last().second
        line.types.flatMap { type ->
            type.hours.mapIndexed { k, hour ->
                // A service leaves its end of the line on the hour; forward trains are odd, the others even.
                val offset = if (forward) line.stops[a].second else length - line.stops[a].second
                val number = line.number * 100 + line.types.indexOf(type) * 20 + 2 * k + if (forward) 1 else 2
                Train(line, type, "%04d".format(number), date, from, to,
                    LocalTime.of(hour, 0).plusMinutes((offset * type.pace).toLong()),
                    (Math.abs(line.stops[b].second - line.stops[a].second) * type.pace).toInt())
            }
        }
    }.sortedBy { it.departure }

    private fun trainOf(day: String?, number: String?, from: String?, to: String?): Train? {
        val date = runCatching { LocalDate.parse(day.orEmpty(), DAY) }.getOrNull() ?: return null
        val a = stations.firstOrNull { it.code == from } ?: return null
        val b = stations.firstOrNull { it.code == to } ?: return null
        return trainsOf(date, a, b).firstOrNull { it.number == number }
    }

    /** Adult fare by the minutes ridden, a child's half of it, each to 100 won. */
    private fun fare(t: Train, child: Boolean): Long {
        val adult = (t.minutes * t.type.farePerMinute / 100L) * 100L
        return if (child) adult / 200L * 100L else adult
    }

    private fun priceJson(t: Train, adults: Int, children: Int): Map<String, Any?> {
        val total = fare(t, false) * adults + fare(t, true) * children
        return mapOf(
            "prices" to listOfNotNull(
                mapOf("roomClassCode" to "1", "passengerTypeCode" to "1", "consumerFare" to fare(t, false)).takeIf { adults > 0 },
                mapOf("roomClassCode" to "1", "passengerTypeCode" to "3", "consumerFare" to fare(t, true)).takeIf { children > 0 },
            ),
            "totalPrice" to total, "percentageDiscount" to 0, "salePrice" to total, "maxBenefitPrice" to total / 100, "promotionText" to "",
        )
    }

    private fun seatNumbers(): List<String> = (1..rows).flatMap { row -> columns.map { "$row$it" } }

    /** The seats of a car not sold: every fourth seat was sold before, and the carts' legs hold theirs. */
    private fun freeSeats(t: Train, car: String): List<String> {
        val before = soldBefore.getOrPut("${t.itemId}/$car") {
            seatNumbers().filterIndexed { i, _ -> (i + car.toInt() + t.number.toInt()) % 4 == 0 }.toSet()
        }
        val held = cart.filter { it.date == t.date.format(DAY) && it.trainNumber == t.number && it.car == car }.flatMap { it.seats }
        return seatNumbers().filter { it !in before && it !in held }
    }

    private fun carJson(t: Train, car: String): Map<String, Any?> {
        val free = freeSeats(t, car)
        return mapOf(
            "seatArrayCode" to "${columns.size}", "seatDirectDividedCode" to "1", "seatCarNumber" to car, "saleRegulationFlag" to "N",
            "seatCount" to rows * columns.size, "restSeatCount" to free.size,
            "restSeatList" to seatNumbers().map { seat ->
                mapOf(
                    "seatNumber" to seat, "seatSpec" to seat, "salePossibleFlag" to if (seat in free) "Y" else "N", "fullSegmentFlg" to "Y",
                    "smokeSeatCode" to "000", "directionSeatCode" to if (seat.dropLast(1).toInt() <= rows / 2) "000" else "001",
                    "locationSeatCode" to if (seat.last() == 'A' || seat.last() == 'D') "011" else "012",
                    "requestSeatCode" to "000", "etcSeatCode" to "000", "doorwaySeatCode" to "000",
                )
            },
        )
    }

    /**
     * Puts the legs (one body each) in the member's cart: each must name a train of its day with a
     * passenger and a phone, and its seats (when chosen) must be free in the car; the legs then
     * hold their seats. Answers the member's train cart.
     */
    private fun addToCart(r: Request, m: StandInState.Member): Response {
        val legs = r.json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }
        if (legs.isNullOrEmpty()) return error(400, "at least one leg is required")
        val added = legs.map { leg ->
            fun text(name: String) = leg.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            val train = trainOf(text("runDate"), text("trainNumber"), text("departureStationCode"), text("arrivalStationCode"))
                ?: return error(404, "no train ${text("trainNumber")} on ${text("runDate")}")
            val adults = leg.get("adultCount")?.asInt ?: 0
            val children = leg.get("childCount")?.asInt ?: 0
            if (adults + children !in 1..maxPassengers || adults < 0 || children < 0) return error(400, "1 to $maxPassengers passengers")
            if (text("passengerName").isBlank()) return error(400, "the passenger's name is required")
            if (text("phone").isBlank()) return error(400, "the passenger's phone is required")
            val seats = leg.getAsJsonArray("seatNumber")?.map { it.asString }.orEmpty()
            val car = text("seatCarNumber").ifEmpty { null }
            if (seats.isNotEmpty()) {
                if (car == null || car.toIntOrNull() !in 1..train.type.cars) return error(400, "the seats' car is required")
                if (seats.size != adults + children) return error(400, "one seat per passenger")
                val free = freeSeats(train, car)
                seats.firstOrNull { it !in free }?.let { return error(409, "seat $it of car $car is taken") }
            } else if ((1..train.type.cars).sumOf { freeSeats(train, "$it").size } < adults + children) {
                return error(409, "train ${train.number} is sold out")
            }
            CartLeg(cartIds.getAndIncrement(), m.idx, train.number, train.date.format(DAY), train.from.code, train.to.code,
                adults, children, text("passengerName"), car, seats) to train
        }
        added.forEach { cart += it.first }
        return routes.ok(cart.filter { it.memberIdx == m.idx }.map { leg ->
            val train = trainOf(leg.date, leg.trainNumber, leg.from, leg.to)!!
            mapOf(
                "id" to leg.id, "goodsType" to "renbevan", "orderable" to true,
                "couponDiscount" to 0.0, "pointDiscount" to 0.0, "mileageDiscount" to 0.0, "shippingFee" to 0.0,
                "goodsName" to "${train.type.groupName} ${train.number} ${train.from.name} - ${train.to.name}",
                "price" to priceJson(train, leg.adults, leg.children)["totalPrice"],
            )
        })
    }

    /** An error answer, its message also in the nested error object the app's ErrorResponseDTO reads. */
    private fun error(status: Int, message: String, code: String = "ERROR") = Response(status, mapOf(
        "status" to code, "responseCode" to status.toString(), "message" to message,
        "error" to mapOf("errorCode" to code, "message" to message, "httpStatusCode" to status.toString()),
    ))

    private fun notFound(message: String) = error(404, message, "DATA_NOT_FOUND")

    private companion object {
        val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HHmmss")
    }
}
