/*
 * Wraps the calendar activity as a no-argument callback that closes the activity when invoked.
 */
package kr.co.belrato.waug.ota.rentalcar

internal class FinishActivityFunction(
    private val activity: RentalCarCalendarActivity
) : Function0<Unit> {
    override fun invoke() =
        finishActivity()

    private fun finishActivity() {
        activity.finish()
    }
}
