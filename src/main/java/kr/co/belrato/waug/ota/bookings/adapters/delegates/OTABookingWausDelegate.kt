/*
 * Binds one booking row of a RecyclerView list that mixes several OTABookingListModel kinds. The
 * host adapter asks isForViewType whether a row is an OTABookingListWausModel. onCreateViewHolder
 * inflates the layout into a BindingViewHolder, and onBindViewHolder fills it from the wrapped
 * FenvoRioDTO. Binding picks a status label and color from the refund status first and the booking
 * status second. It then copies the accommodation, room and date texts and wires the row tap to
 * the constructor callback.
 */
package kr.co.belrato.waug.ota.bookings.adapters.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import models.OTABookingListModel
import models.OTABookingListWausModel
import formatters.OTABookingTextFormatter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateOtaBookingWausBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO.BookingStatus
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO.RefundStatus
import kr.co.belrato.waug.ColorResources
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.orders.getBookingDetailInfoText
import kr.co.belrato.waug.extensions.models.orders.getCheckInDateText
import kr.co.belrato.waug.extensions.models.orders.getCheckOutDateText
import kr.co.belrato.waug.extensions.models.orders.getPerNightText
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

/**
 * Adapter delegate for OTABookingListWausModel rows. A tap reports the booking number together
 * with the booking id.
 */
class OTABookingWausDelegate(
    private val onClickBooking: (bookingNum: String, itemId: Long) -> Unit
) : AdapterDelegate<ArrayList<OTABookingListModel>>() {
    /**
     * The view is inflated with attachToRoot false because the RecyclerView adds the row to its
     * parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = BindingViewHolder(
        DelegateOtaBookingWausBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * Only OTABookingListWausModel rows are claimed, so the cast on the bound item below holds for
     * every row routed here.
     */
    override fun isForViewType(items: ArrayList<OTABookingListModel>, position: Int): Boolean = items[position] is OTABookingListWausModel
    override fun onBindViewHolder(
        items: ArrayList<OTABookingListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // A holder of another type, or a binding of another layout, is skipped silently instead of
        // throwing.
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateOtaBookingWausBinding ?: return
        val context: Context = binding.root.context
        // The item is looked up by the holder's bindingAdapterPosition rather than by the position
        // argument.
        val booking: FenvoRioDTO = (items[holder.bindingAdapterPosition] as OTABookingListWausModel).booking
        val price: CharSequence = OTABookingTextFormatter.format(booking, context)
        // An empty formatted price hides both the label and the value. INVISIBLE keeps their
        // space, so the row layout does not shift. Both branches set visibility because a recycled
        // row may still carry the other state.
        if (price.isEmpty()) {
            binding.priceLabel.visibility = View.INVISIBLE
            binding.price.visibility = View.INVISIBLE
        } else {
            binding.priceLabel.visibility = View.VISIBLE
            binding.price.visibility = View.VISIBLE
            binding.price.text = price
        }
        // The label is made visible first because a recycled row may have been hidden by an
        // earlier bind. The branches below hide it again when no label applies.
        binding.tvStatus.visibility = View.VISIBLE
        // Any refund status other than NONE takes priority. For example, a PAID booking with
        // refund status REFUNDED shows the orange refunded label, not the red paid one.
        if (booking.refundStatus == RefundStatus.NONE) {
            when (booking.status) {
                BookingStatus.PAID -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, ColorResources.red))
                    binding.tvStatus.setText(StringResources.paid)
                }
                BookingStatus.SENT -> {
                    // A SENT booking shows the green complete label only when
                    // isCompleteReservation is true, and the gray pending label otherwise.
                    if (booking.isCompleteReservation) {
                        binding.tvStatus.setTextColor(ContextCompat.getColor(context, ColorResources.green))
                        binding.tvStatus.setText(StringResources.reservationComplete)
                    } else {
                        binding.tvStatus.setTextColor(ContextCompat.getColor(context, ColorResources.gray))
                        binding.tvStatus.setText(StringResources.reservationPending)
                    }
                }
                else -> binding.tvStatus.visibility = View.GONE
            }
        } else {
            when (booking.refundStatus) {
                // All four of these refund states show the same red requested label.
                RefundStatus.REQUESTED,
                RefundStatus.AGENT_REJECTED,
                RefundStatus.AGENT_REFUNDED,
                RefundStatus.PG_REFUND_FAILED -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, ColorResources.red))
                    binding.tvStatus.setText(StringResources.refundRequested)
                }
                RefundStatus.REFUNDED -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, ColorResources.orange))
                    binding.tvStatus.setText(StringResources.refunded)
                }
                RefundStatus.REJECTED -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, ColorResources.blue))
                    binding.tvStatus.setText(StringResources.refundRejected)
                }
                else -> binding.tvStatus.visibility = View.GONE
            }
        }
        // The main image is loaded with 4f as the second argument to load.
        binding.imgAccommodation.load(booking.accommodation.mainImgUrl, 4f)
        binding.tvTitle.text = booking.accommodation.title
        binding.tvAddress.text = booking.accommodation.address
        binding.tvRoomTitle.text = booking.room.roomTitle
        binding.tvCheckIn.text = booking.getCheckInDateText(context)
        binding.tvCheckOut.text = booking.getCheckOutDateText(context)
        binding.tvPerNight.text = booking.getPerNightText(context)
        binding.tvBookingDetail.text = booking.getBookingDetailInfoText(context)
        // A tap passes this booking's bookingNum and id to onClickBooking. Both values are
        // captured when the row is bound.
        binding.root.clicksDelay().subscribe { onClickBooking(booking.bookingNum, booking.id) }
    }
}
