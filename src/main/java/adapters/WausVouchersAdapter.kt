package adapters

import android.app.Activity
import databinding.ItemWausVoucherBinding
import java.util.Locale
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO

/**
 * The older Waus vouchers tab's rows, one per stay: its number, stay, room and dates. A tap hands
 * the booking number and id to [onClickBooking].
 */
class WausVouchersAdapter(
    activity: Activity,
    private val onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit
) : BookingRowsAdapter<ItemWausVoucherBinding, FenvoRioDTO>(activity, ItemWausVoucherBinding::inflate) {

    override fun bind(binding: ItemWausVoucherBinding, booking: FenvoRioDTO) {
        binding.apply {
            bookingNumber.text = String.format(Locale.getDefault(), "No. %s", booking.bookingNum)
            accommodationName.text = booking.bookingDetailInfo?.accommodationName?.ifEmpty { null } ?: booking.title
            roomName.text = booking.bookingDetailInfo?.roomName.orEmpty()
            stayDates.text = String.format(Locale.getDefault(), "%s ~ %s", booking.startDate, booking.endDate)
            root.setOnClickListener { onClickBooking(booking.bookingNum, booking.id) }
        }
    }
}
