/*
 * Converts a Date to and from a fixed-pattern text timestamp, read and written in GMT with the US
 * locale through one formatter per serializer instance.
 */
package serial.dates

import Ag.s0_2
import app.resolver.d_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import zg.e_2
import zg.f_2

class FormattedDateSerializer : d_2<Date> {
    private val formatter =
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.US,
        ).apply {
            // The Z is a quoted literal, not a parsed offset, so fixing the zone to GMT keeps the
            // text in UTC time.
            timeZone = TimeZone.getTimeZone("GMT")
        }
    val descriptor = s0_2("java.util.Date", null, 0)

    override fun a(): yg.f_2 = descriptor

    override fun d(decoder: e_2): Date {
        val dateString = decoder.y()
        return formatter.parse(dateString) ?: throw IllegalStateException("Invalid date format")
    }

    override fun b(
        encoder: f_2,
        value: Date,
    ) {
        val dateString = formatter.format(value)
        encoder.E(dateString)
    }
}
