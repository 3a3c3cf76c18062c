/*
 * Opens the room info screen from the activity, handing over the detail activity's room info
 * launcher and current filter model.
 */
package kr.co.belrato.waug.ota.waus

internal class OpenRoomInfoAction(
    private val activity: WausAccommodationDetailActivity,
    private val detailActivity: WausAccommodationDetailActivity
) : () -> Unit {
    override fun invoke() {
        WausRoomInfoActivity.start(
            activity,
            detailActivity.roomInfoLauncher,
            detailActivity.filterModel
        )
    }
}
