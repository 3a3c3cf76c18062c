/*
 * Opens the calendar price screen from the activity, passing the detail activity's check-in/out
 * launcher and current filter model.
 */
package kr.co.belrato.waug.ota.waus

internal class OpenCalendarPriceAction(
    private val activity: WausAccommodationDetailActivity,
    private val detailActivity: WausAccommodationDetailActivity
) : () -> Unit {
    override fun invoke() {
        WausCalendarPriceActivity.start(
            activity,
            detailActivity.checkInOutLauncher,
            detailActivity.filterModel
        )
    }
}
