/*
 * Runs once a booking number arrives: it hides the detail screen's progress bar and then opens the
 * orders user-info screen for that booking.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import progress.ProgressBarUtil
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity

class BookingNumberCallback(
    private val binding: AccommodationDetailBinding,
    private val context: WausAccommodationDetailActivity,
    private val activity: WausAccommodationDetailActivity
) : (String) -> Unit {
    override fun invoke(bookingNumber: String) {
        ProgressBarUtil.setVisible(binding.progressBar, false)
        // The booking number is passed on as received, together with the activity's
        // paymentFailLauncher.
        OrdersUserInfoActivity.start(context, activity.paymentFailLauncher, bookingNumber)
    }
}
