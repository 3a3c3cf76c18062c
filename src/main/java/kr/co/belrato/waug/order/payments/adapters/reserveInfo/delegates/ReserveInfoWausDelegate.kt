/*
 * Shows one accommodation reservation as a card with the title, the address, a details list, a
 * waiting notice, and buttons for booking info and refund policy. The details rows go through
 * createKeyValue and then addItem, which together drop any row whose text is null or empty. That
 * leaves zero to four rows, always in the order check-in, check-out, per-night, detail info. The
 * waiting description comes from remote config. The refund button opens WausRefundInfoActivity and
 * logs an event, while the info button only opens MimeRioActivity.
 */
package kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter.Item
import kr.co.belrato.waug.databinding.DelegateReserveInfoWausBinding
import kr.co.belrato.waug.extensions.models.orders.getBookingDetailInfoText
import kr.co.belrato.waug.extensions.models.orders.getCheckInDateText
import kr.co.belrato.waug.extensions.models.orders.getCheckOutDateText
import kr.co.belrato.waug.extensions.models.orders.getPerNightText
import kr.co.belrato.waug.extensions.models.orders.getMimeRio
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.order.payments.WausRefundInfoActivity
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoWausModel
import viewholder.BindingViewHolder

class ReserveInfoWausDelegate : AdapterDelegate<ArrayList<ReserveInfoModel>>() {

    /**
     * A null item is ignored, so when a createKeyValue result is passed in, an absent value adds
     * no row.
     */
    private fun ArrayList<Item>.addItem(item: Item?) {
        item?.let { add(it) }
    }

    // Returns null for a missing or empty value so the row is left out.
    private fun Context.createKeyValue(titleRes: Int, value: String?): Item? {
        return if (value.isNullOrEmpty()) {
            null
        } else {
            Item(getString(titleRes), value)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(DelegateReserveInfoWausBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForViewType(items: ArrayList<ReserveInfoModel>, position: Int): Boolean {
        return items[position] is ReserveInfoWausModel
    }

    override fun onBindViewHolder(items: ArrayList<ReserveInfoModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegateReserveInfoWausBinding) {
            with(holder.binding) {
                val context = root.context
                // The cast depends on isForViewType having matched this position to a
                // ReserveInfoWausModel.
                val model = (items[holder.bindingAdapterPosition] as ReserveInfoWausModel)
                val accommodation = model.booking.accommodation

                tvAccommodationTitle.text = accommodation.title
                tvAccommodationAddress.text = accommodation.address

                rvDetails.adapter = KeyValueListAdapter().apply {
                    // This local items hides the bind parameter of the same name inside this
                    // block. For example, an empty check-out text gives three rows: check-in,
                    // per-night and detail info.
                    val items = arrayListOf<Item>().apply {
                        addItem(context.createKeyValue(R.string.term_check_in, model.booking.getCheckInDateText(context)))
                        addItem(context.createKeyValue(R.string.term_check_out, model.booking.getCheckOutDateText(context)))
                        addItem(context.createKeyValue(R.string.term_per_night, model.booking.getPerNightText(context)))
                        addItem(context.createKeyValue(R.string.term_booking_detail_info, model.booking.getBookingDetailInfoText(context)))
                    }

                    putItems(items)
                }

                // The notice is hidden when the booking is confirmed immediately and shown
                // otherwise. The description text below is set either way.
                tvWaitingNotice.visibility = if (accommodation.immediateConfirm) View.GONE else View.VISIBLE
                tvWaitingDescription.text = FBRemoteConfig.getInstance().wausDetailDescriptionWaitingReservation.content

                btnMimeRio.clicksDelay().subscribe {
                    MimeRioActivity.launcher.start(context, model.booking.getMimeRio(context))
                }
                // The tag ends with the holder's bindingAdapterPosition, for example
                // "accommodation_reserve_detail_info_2" for the third item.
                btnMimeRio.setTestTag("accommodation_reserve_detail_info_${holder.bindingAdapterPosition}")

                btnRefundInfo.clicksDelay().subscribe {
                    // The booking's refundPolicies are passed to the refund screen, and only this
                    // button logs "order_detail_info_click" in this delegate.
                    WausRefundInfoActivity.start(context, model.booking.refundPolicies)
                    FBSendEvent.getInstance().sendEvent("order_detail_info_click")
                }
            }
        }
    }
}
