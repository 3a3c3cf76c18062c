/*
 * Closes the refund-detail activity when the screen invokes it as a callback.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.refundDetail

class RefundDetailFinishReference(private val activity: RefundDetailByWeldaLorPTPActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
