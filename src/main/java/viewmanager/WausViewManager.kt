package viewmanager

import android.view.View
import androidx.fragment.app.FragmentActivity
import databinding.WausBookingInfoBinding
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO

/**
 * Fills the accommodation booking summary (layout waus_booking_info) shown in the user-info
 * screen: accommodation, room and stay dates.
 */
class WausViewManager private constructor() {

    fun make(activity: FragmentActivity, contentView: View, booking: FenvoRioDTO) {
        with(WausBookingInfoBinding.bind(contentView)) {
            val detail = booking.bookingDetailInfo
            // Without detail info the booking's own title stands for the accommodation.
            txtAccommodationName.text = detail?.accommodationName?.ifEmpty { null } ?: booking.title
            txtRoomName.text = detail?.roomName.orEmpty()
            txtRoomName.visibility = if (txtRoomName.text.isEmpty()) View.GONE else View.VISIBLE
            txtStayDates.text = "${booking.startDate} ~ ${booking.endDate}"
        }
    }

    companion object {
        private val instance by lazy { WausViewManager() }

        fun shared(): WausViewManager = instance
    }
}
