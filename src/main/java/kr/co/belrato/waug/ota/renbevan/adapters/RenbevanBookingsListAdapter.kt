package kr.co.belrato.waug.ota.renbevan.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemKorailBookingBinding
import java.util.Locale
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import viewholder.BindingViewHolder

/**
 * The older Korean-train bookings' rows, one per ticket booking: its number, stations and
 * departure. A tap hands the booking number and id to [onClickBooking]. Rows are appended by
 * putItems and dropped by clearAdapter.
 */
class RenbevanBookingsListAdapter(
    private val activity: Activity,
    private val onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemKorailBookingBinding>>() {

    private val items = ArrayList<SolriRoDTO>()

    override fun getItemCount(): Int = items.size

    fun putItems(bookings: List<SolriRoDTO>) {
        items.addAll(bookings)
        notifyDataSetChanged()
    }

    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ItemKorailBookingBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemKorailBookingBinding>, position: Int) {
        val booking = items[position]
        val reservation = booking.reservation
        holder.binding.apply {
            bookingNumber.text = String.format(Locale.getDefault(), "No. %s", booking.bookingNum)
            stations.text = reservation?.let { "${it.departureStationName} - ${it.arrivalStationName}" } ?: booking.title
            departure.text = reservation?.let { "${it.departureDate} ${it.departureTimeText}" }.orEmpty()
            root.setOnClickListener { onClickBooking(booking.bookingNum, booking.id) }
        }
    }
}
