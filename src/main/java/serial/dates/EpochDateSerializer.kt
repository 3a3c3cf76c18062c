/*
 * Converts a Date to and from whole seconds since the epoch.
 */
package serial.dates

import Ag.s0_2
import app.resolver.d_2
import java.util.Date
import zg.e_2
import zg.f_2

class EpochDateSerializer : d_2<Date> {
    val descriptor = s0_2("java.util.Date", null, 0)

    override fun a(): yg.f_2 = descriptor

    override fun d(decoder: e_2): Date {
        val epochSeconds = decoder.j()
        return Date(epochSeconds * 1000)
    }

    override fun b(
        encoder: f_2,
        value: Date,
    ) {
        // Integer division drops milliseconds: 1500 ms encodes as 1, which decodes back as 1000
        // ms.
        val epochSeconds = value.time / 1000
        encoder.k(epochSeconds)
    }
}
