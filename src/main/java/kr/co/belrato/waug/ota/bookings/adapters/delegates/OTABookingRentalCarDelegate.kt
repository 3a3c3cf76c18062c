/*
 * Draws one rental-car booking row: a summary line, a status badge, car and agency details, a dial
 * button and two schedule lists for take-over and return. onCreateViewHolder inflates the layout
 * and gives each schedule RecyclerView its own KeyValueListAdapter once, and onBindViewHolder
 * refills those adapters and resets each view state, since a recycled holder still carries the
 * previous booking's values. Tapping the phone button opens the dialer, and tapping the row passes
 * bookingNum and id to onClickBooking.
 */
package kr.co.belrato.waug.ota.bookings.adapters.delegates

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.OTABookingListModel
import models.OTABookingListRentalCarModel
import databinding.DelegateOtaBookingRentalCarBinding
import formatters.OTABookingTextFormatter
import kr.co.belrato.core.common.utils.formatTo
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import imageloader.load

/**
 * Holds only the booking callback, while the dial action and the schedule lists are handled inside
 * the row.
 */
class OTABookingRentalCarDelegate(
    private val onClickBooking: (bookingNum: String, id: Long) -> Unit
) : AdapterDelegate<ArrayList<OTABookingListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateOtaBookingRentalCarBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Created once per holder; onBindViewHolder later casts these adapters back to
        // KeyValueListAdapter, so they must stay of that type.
        binding.rvTakeOverInfo.adapter = KeyValueListAdapter()
        binding.rvReturnInfo.adapter = KeyValueListAdapter()
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<OTABookingListModel>,
        position: Int
    ): Boolean {
        // Claims only models that putItems builds from a TalneVanDTO.
        return items[position] is OTABookingListRentalCarModel
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<OTABookingListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Binding happens only for a BindingViewHolder holding this layout's binding, and any
        // other holder is left untouched.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateOtaBookingRentalCarBinding) {
            val binding = holder.binding
            val context = binding.root.context
            val booking = (items[holder.bindingAdapterPosition] as OTABookingListRentalCarModel).dto

            // An empty summary hides both label and text with INVISIBLE, which keeps their space
            // so the row height does not change; the old text stays in the view but cannot be
            // seen.
            OTABookingTextFormatter.getSummaryText(booking, context)
                .run {
                    if (this.isEmpty()) {
                        binding.tvSummaryLabel.visibility = View.INVISIBLE
                        binding.tvSummary.visibility = View.INVISIBLE
                    } else {
                        binding.tvSummaryLabel.visibility = View.VISIBLE
                        binding.tvSummary.visibility = View.VISIBLE
                        binding.tvSummary.text = this
                    }
                }

            // Made visible first because an earlier bind of this recycled holder may have set it
            // to GONE.
            binding.tvStatus.visibility = View.VISIBLE
            // A refund in progress or finished is shown instead of the booking status
            if (booking.refundStatus == OTABookingDTO.RefundStatus.NONE) {
                // With no refund, PAID shows in the Secondary color, and SENT shows green with the
                // reservation-complete text when isCompleteReservation is true, else in the Text
                // color; any other booking status hides the badge.
                when (booking.status) {
                    OTABookingDTO.BookingStatus.PAID -> {
                        binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Secondary))
                        binding.tvStatus.setText(R.string.booking_status_paid)
                    }

                    OTABookingDTO.BookingStatus.SENT -> {
                        if (booking.isCompleteReservation) {
                            binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Green))
                            binding.tvStatus.setText(R.string.booking_status_reservation_complete)
                        } else {
                            binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Text))
                            binding.tvStatus.setText(R.string.booking_status_sent)
                        }
                    }

                    else -> {
                        binding.tvStatus.visibility = View.GONE
                    }
                }
            } else {
                when (booking.refundStatus) {
                    // These four states all show the same in-progress label in the Secondary
                    // color.
                    OTABookingDTO.RefundStatus.REQUESTED, OTABookingDTO.RefundStatus.AGENT_REJECTED, OTABookingDTO.RefundStatus.AGENT_REFUNDED, OTABookingDTO.RefundStatus.PG_REFUND_FAILED -> {
                        binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Secondary))
                        binding.tvStatus.setText(R.string.refund_status_in_progress)
                    }

                    OTABookingDTO.RefundStatus.REJECTED -> {
                        binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Red))
                        binding.tvStatus.setText(R.string.refund_status_rejected)
                    }

                    OTABookingDTO.RefundStatus.REFUNDED -> {
                        binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Gray4))
                        binding.tvStatus.setText(R.string.refund_status_refunded)
                    }

                    else -> {
                        // Any refund status not named above hides the badge.
                        binding.tvStatus.visibility = View.GONE
                    }
                }
            }

            // Only the first image URL is shown; first() throws on an empty list, so imgUrlList
            // must hold at least one entry.
            binding.imgCar.load(booking.rentalCar.imgUrlList.first())
            binding.tvCarName.text = booking.rentalCar.name
            binding.tvAgencyName.text = booking.rentalCar.agency.name
            // An empty address collapses the line with GONE instead of leaving a blank gap.
            if (booking.rentalCar.agency.address.isNotEmpty()) {
                binding.tvAgencyAddress.visibility = View.VISIBLE
                binding.tvAgencyAddress.text = booking.rentalCar.agency.address
            } else {
                binding.tvAgencyAddress.visibility = View.GONE
            }

            binding.btnPhoneInquiry.clicksDelay()
                .subscribe {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; a failure such as no app handling the intent is
                        // caught and only logged.
                        context.startActivity(
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${booking.rentalCar.agency.tel}")
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            // Without bookingDetailInfo both schedule lists are emptied. Take-over uses
            // startDateTime and return uses endDateTime, both formatted with date_time_format.
            booking.bookingDetailInfo?.let { bookingDetailInfo ->
                (binding.rvTakeOverInfo.adapter as KeyValueListAdapter).putItems(
                    arrayListOf<KeyValueListAdapter.Item>().apply {
                        // The date row is always first, and a delivery row follows only when
                        // takeOverDelivery is set, so this list has one or two rows.
                        add(
                            KeyValueListAdapter.Item(
                                context.getString(R.string.term_rental_car_date),
                                bookingDetailInfo.startDateTime.formatTo(
                                    context,
                                    R.string.date_time_format
                                )
                            )
                        )
                        bookingDetailInfo.takeOverDelivery?.let { delivery ->
                            add(
                                KeyValueListAdapter.Item(
                                    context.getString(R.string.term_delivery_service),
                                    delivery.location
                                )
                            )
                        }
                    }
                )

                (binding.rvReturnInfo.adapter as KeyValueListAdapter).putItems(
                    arrayListOf<KeyValueListAdapter.Item>().apply {
                        // Return mirrors take-over: the endDateTime row comes first, then a
                        // delivery row only when returnDelivery is set.
                        add(
                            KeyValueListAdapter.Item(
                                context.getString(R.string.term_rental_car_date),
                                bookingDetailInfo.endDateTime.formatTo(
                                    context,
                                    R.string.date_time_format
                                )
                            )
                        )
                        bookingDetailInfo.returnDelivery?.let { delivery ->
                            add(
                                KeyValueListAdapter.Item(
                                    context.getString(R.string.term_delivery_service),
                                    delivery.location
                                )
                            )
                        }
                    }
                )
            }

            // Needed because the holder is recycled: without this, the schedule adapters would
            // keep the rows of whichever booking this holder showed before.
            if (booking.bookingDetailInfo == null) {
                (binding.rvTakeOverInfo.adapter as KeyValueListAdapter).putItems(arrayListOf<KeyValueListAdapter.Item>())
                (binding.rvReturnInfo.adapter as KeyValueListAdapter).putItems(arrayListOf<KeyValueListAdapter.Item>())
            }

            // Tapping anywhere on the row hands this booking's bookingNum and id to the callback
            // given to the adapter.
            binding.root.clicksDelay()
                .subscribe {
                    onClickBooking(
                        booking.bookingNum,
                        booking.id
                    )
                }
        }
    }
}
