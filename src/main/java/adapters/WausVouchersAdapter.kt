package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemWausVoucherBinding
import java.util.Locale
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import viewholder.BindingViewHolder

/**
 * The older Waus vouchers tab's rows, one per stay: its number, stay, room and dates. A tap hands
 * the booking number and id to [onClickBooking]. Rows are appended by putItems and dropped by
 * clearAdapter.
 */
class WausVouchersAdapter(
    private val activity: Activity,
    private val onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemWausVoucherBinding>>() {

    private val items = ArrayList<FenvoRioDTO>()

    override fun getItemCount(): Int = items.size

    fun putItems(bookings: List<FenvoRioDTO>) {
        items.addAll(bookings)
        notifyDataSetChanged()
    }

    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ItemWausVoucherBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemWausVoucherBinding>, position: Int) {
        val booking = items[position]
        holder.binding.apply {
            bookingNumber.text = String.format(Locale.getDefault(), "No. %s", booking.bookingNum)
            accommodationName.text = booking.bookingDetailInfo?.accommodationName?.ifEmpty { null } ?: booking.title
            roomName.text = booking.bookingDetailInfo?.roomName.orEmpty()
            stayDates.text = String.format(Locale.getDefault(), "%s ~ %s", booking.startDate, booking.endDate)
            root.setOnClickListener { onClickBooking(booking.bookingNum, booking.id) }
        }
    }
}
