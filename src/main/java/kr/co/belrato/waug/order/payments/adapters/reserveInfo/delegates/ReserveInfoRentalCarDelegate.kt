/*
 * Shows one rental-car reservation from a reservation-info list as a card with the car image, the
 * car name, the agency, and three key-value lists for pickup, return and insurance. The delegate
 * claims a position only when the item there is a ReserveInfoRentalCarModel. onCreateViewHolder
 * attaches one KeyValueListAdapter to each list. onBindViewHolder casts those adapters back and
 * refills them on every bind. The info button opens MimeRioActivity with data built from the
 * booking and sends an analytics event.
 */
package kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.waug.R
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter.Item
import kr.co.belrato.waug.databinding.DelegateReserveInfoRentalCarBinding
import kr.co.belrato.waug.extensions.models.orders.getMimeRio
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoRentalCarModel
import viewholder.BindingViewHolder

class ReserveInfoRentalCarDelegate : AdapterDelegate<ArrayList<ReserveInfoModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding = DelegateReserveInfoRentalCarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // These adapters are created once per view holder, and the casts in onBindViewHolder
        // expect them to stay KeyValueListAdapter. Setting any other adapter type here would make
        // binding throw a ClassCastException.
        binding.rvPickup.adapter = KeyValueListAdapter()
        binding.rvReturn.adapter = KeyValueListAdapter()
        binding.rvInsurance.adapter = KeyValueListAdapter()

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ReserveInfoModel>, position: Int): Boolean {
        // The delegates manager asks each delegate about a position, and this one matches only
        // rental-car models.
        return items[position] is ReserveInfoRentalCarModel
    }

    override fun onBindViewHolder(items: ArrayList<ReserveInfoModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // If the holder was not built from this delegate's layout, the bind does nothing.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateReserveInfoRentalCarBinding) {
            with(holder.binding) {
                val context = root.context
                // The cast depends on isForViewType having matched the item at this position to a
                // ReserveInfoRentalCarModel.
                val model = (items[holder.bindingAdapterPosition] as ReserveInfoRentalCarModel)

                // A car with no images loads a null URL, which clears the image.
                ImageLoader.loadImage(
                    imgCar,
                    model.booking.rentalCar.imgUrlList.firstOrNull(),
                )

                tvCarName.text = model.booking.rentalCar.name
                tvAgencyName.text = model.booking.rentalCar.agency.name

                // An empty address hides the row with GONE, so it takes no space. The VISIBLE
                // branch matters because a recycled holder may still be GONE from an earlier bind.
                if (model.booking.rentalCar.agency.address.isNotEmpty()) {
                    tvAgencyAddress.visibility = View.VISIBLE
                    tvAgencyAddress.text = model.booking.rentalCar.agency.address
                } else tvAgencyAddress.visibility = View.GONE

                // When bookingDetailInfo is null, the three lists are given empty items.
                model.booking.bookingDetailInfo?.let {
                    (rvPickup.adapter as KeyValueListAdapter).putItems(
                        arrayListOf<KeyValueListAdapter.Item>().apply {
                            // The pickup list always has a date row from startDateTime. It gets a
                            // second delivery row only when takeOverDelivery is set, so it holds
                            // one or two rows.
                            add(Item(context.getString(R.string.term_rental_car_date),
                                DateTimeUtils.formatDateTime(it.startDateTime, context, R.string.format_date_time)))
                            it.takeOverDelivery?.let { delivery ->
                                add(Item(context.getString(R.string.term_delivery_service), delivery.location))
                            }
                        }
                    )

                    (rvReturn.adapter as KeyValueListAdapter).putItems(
                        arrayListOf<KeyValueListAdapter.Item>().apply {
                            // The return list works the same way as pickup, using endDateTime and
                            // returnDelivery.
                            add(Item(context.getString(R.string.term_rental_car_date),
                                DateTimeUtils.formatDateTime(it.endDateTime, context, R.string.format_date_time)))
                            it.returnDelivery?.let { delivery ->
                                add(Item(context.getString(R.string.term_delivery_service), delivery.location))
                            }
                        }
                    )

                    (rvInsurance.adapter as KeyValueListAdapter).putItems(
                        arrayListOf<KeyValueListAdapter.Item>().apply {
                            // The insurance list always holds exactly one row, with insuranceName
                            // as its value.
                            add(Item(context.getString(R.string.term_subscription_insurance),
                                it.insuranceName))
                        }
                    )
                }
                // The lists are cleared because a recycled holder would otherwise keep showing the
                // previous booking's rows.
                if (model.booking.bookingDetailInfo == null) {
                    (rvPickup.adapter as KeyValueListAdapter).putItems(arrayListOf<KeyValueListAdapter.Item>())
                    (rvReturn.adapter as KeyValueListAdapter).putItems(arrayListOf<KeyValueListAdapter.Item>())
                    (rvInsurance.adapter as KeyValueListAdapter).putItems(arrayListOf<KeyValueListAdapter.Item>())
                }

                // The handler captures the model from this bind. It starts MimeRioActivity with
                // the booking's getMimeRio data and then logs "order_detail_info_click".
                btnMimeRio.clicksDelay().subscribe {
                    MimeRioActivity.launcher.start(context, model.booking.getMimeRio(context))
                    FBSendEvent.getInstance().sendEvent("order_detail_info_click")
                }
            }
        }
    }
}
