/*
 * Closes the travelers activity when the screen invokes it as a callback.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.travelersInfo

class BookingTravelersFinishReference(private val activity: BookingTravelersInfoByWeldaLorPTPActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
