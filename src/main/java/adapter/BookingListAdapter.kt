package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBookingRoomBinding
import kr.co.belrato.waug.model.internal.orders.v2.detail.waus.WBookingModel
import viewholder.BindingViewHolder

/**
 * The older stays traveller form's booking rows (the order's stay bookings), one per booking: its
 * room, check-in and check-out times and guests, as the booking model words them.
 */
class BookingListAdapter(
    private val activity: Activity,
    private val bookings: List<WBookingModel>
) : RecyclerView.Adapter<BindingViewHolder<ItemBookingRoomBinding>>() {

    override fun getItemCount(): Int = bookings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ItemBookingRoomBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemBookingRoomBinding>, position: Int) {
        val booking = bookings[position]
        holder.binding.apply {
            roomName.text = booking.bookingDetailInfo?.roomName?.ifEmpty { null } ?: booking.title
            checkIn.text = booking.getCheckInDateText(activity)
            checkOut.text = booking.getCheckOutDateText(activity)
            guests.text = booking.getBookingDetailInfoText(activity)
        }
    }
}
