/*
 * Shows a message from the travelers screen as a toast through the given context.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.travelersInfo

import android.content.Context
import app.booking.util.toast

class BookingTravelersToastReference(private val context: Context) : (String) -> Unit {
    override fun invoke(mes: String) {
        context.toast(mes)
    }
}
