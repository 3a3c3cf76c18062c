package kr.co.belrato.waug.ota.renbevan.adapters

import adapters.BookingRowsAdapter
import android.app.Activity
import databinding.ItemKorailBookingBinding
import java.util.Locale
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO

/**
 * The older Korean-train bookings' rows, one per ticket booking: its number, stations and
 * departure. A tap hands the booking number and id to [onClickBooking].
 */
class RenbevanBookingsListAdapter(
    activity: Activity,
    private val onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit
) : BookingRowsAdapter<ItemKorailBookingBinding, SolriRoDTO>(activity, ItemKorailBookingBinding::inflate) {

    override fun bind(binding: ItemKorailBookingBinding, booking: SolriRoDTO) {
        val reservation = booking.reservation
        binding.apply {
            bookingNumber.text = String.format(Locale.getDefault(), "No. %s", booking.bookingNum)
            stations.text = reservation?.let { "${it.departureStationName} - ${it.arrivalStationName}" } ?: booking.title
            departure.text = reservation?.let { "${it.departureDate} ${it.departureTimeText}" }.orEmpty()
            root.setOnClickListener { onClickBooking(booking.bookingNum, booking.id) }
        }
    }
}
