/*
 * Wraps the calendar activity as a one-argument callback, so the date screen can show a toast
 * message through it.
 */
package kr.co.belrato.waug.ota.rentalcar

import app.booking.util.toast

internal class ShowToastFunction(
    private val activity: RentalCarCalendarActivity
) : Function1<String, Unit> {
    override fun invoke(
        message: String
    ) = showToast(
        message = message
    )

    // Uses the default toast duration
    private fun showToast(
        message: String
    ) = activity.toast(
        message
    )
}
