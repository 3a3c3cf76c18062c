package kr.co.belrato.waug.ota.rentalcar.bookings

import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDateTime
import stubs.server.StandInServer
import stubs.server.rentalCars

/** Books rental cars for the rental bookings' tests through the stand-in server's own booking endpoint. */
object RentalBookings {
    /** Books the first agency's first car (model "Compact 1") with insurance INS1 for two days from [start]; answers the order number. */
    fun book(server: StandInServer, token: String, start: LocalDateTime): String {
        val car = server.state.rentalCars.agencies.first().cars.first()
        val end = start.plusDays(2)
        val body = """[{"carId":${car.id},"insuCode":"INS1","startDate":"${start.toLocalDate()}","startTime":"${start.toLocalTime()}",""" +
            """"endDate":"${end.toLocalDate()}","endTime":"${end.toLocalTime()}"}]"""
        val c = URL(server.baseUrl + "v1/rentalCars/bookings").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200) { "booking refused: ${c.errorStream?.reader()?.readText()}" }
        return Regex("\"data\":\"([^\"]+)\"").find(c.inputStream.reader().readText())!!.groupValues[1]
    }
}
