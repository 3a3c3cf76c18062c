/*
 * Binds booking rows whose model is OTABookingListRailEuropeModel, built by putItems from a
 * WeldaLorBookingDTO, into the ItemPassProductBinding layout and leaves the drawing to the
 * bindPurchasedInfo extension.
 */
package kr.co.belrato.waug.ota.bookings.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.OTABookingListModel
import models.OTABookingListRailEuropeModel
import databinding.ItemPassProductBinding
import kr.co.belrato.waug.ota.weldaLor.pass.adapters.search.bindPurchasedInfo

class OTABookingWeldaLorDelegate(
    private val onClickBooking: (bookingNum: String, id: Long) -> Unit,
    private var onClickSwitzerlandCardGuide: () -> Unit
) : AdapterDelegate<ArrayList<OTABookingListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            ItemPassProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Claims only RailEurope models, so the cast in onBindViewHolder holds for every row routed
     * here.
     */
    override fun isForViewType(items: ArrayList<OTABookingListModel>, position: Int): Boolean {
        return items[position] is OTABookingListRailEuropeModel
    }

    override fun onBindViewHolder(
        items: ArrayList<OTABookingListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Holders of any other type or binding are left unbound.
        if (holder is BindingViewHolder<*> && holder.binding is ItemPassProductBinding) {
            val binding = holder.binding

            val booking =
                (items[holder.bindingAdapterPosition] as OTABookingListRailEuropeModel).dto
            // The guide callback is passed through unchanged, and the trailing lambda adapts
            // onClickBooking by supplying this row's bookingNum and id.
            binding.bindPurchasedInfo(booking, onClickSwitzerlandCardGuide) {
                onClickBooking(
                    booking.bookingNum,
                    booking.id
                )
            }
        }
    }
}
