package le

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBookingRentalCarBinding
import kr.co.belrato.waug.model.internal.orders.v2.detail.rentalCar.TalneVanModel
import viewholder.BindingViewHolder

/**
 * The older rental-car driver form's booking rows (the order's rental-car bookings), one per
 * booking: the car, and its rental and return times as the booking model words them.
 */
class BookingAdapter(
    private val activity: Activity,
    private val bookings: List<TalneVanModel>
) : RecyclerView.Adapter<BindingViewHolder<ItemBookingRentalCarBinding>>() {

    override fun getItemCount(): Int = bookings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ItemBookingRentalCarBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemBookingRentalCarBinding>, position: Int) {
        val booking = bookings[position]
        holder.binding.apply {
            carName.text = booking.rentalCar.name.ifEmpty { booking.title }
            rentalDate.text = booking.getTakeOverKeyValues(activity).joinToString("\n") { "${it.key} ${it.value}" }
            returnDate.text = booking.getReturnKeyValues(activity).joinToString("\n") { "${it.key} ${it.value}" }
        }
    }
}
