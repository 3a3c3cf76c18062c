/*
 * Binds booking rows whose model is OTABookingListKorailModel, which putItems builds from a
 * SolriRoDTO, using the ComponentOrderTrainBinding layout.
 */
package kr.co.belrato.waug.ota.bookings.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.OTABookingListKorailModel
import models.OTABookingListModel
import databinding.ComponentOrderTrainBinding
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import renbevan.SolriRoBinder

/**
 * Draws Renbevan rows with the train layout and hands both callbacks to SolriRoBinder.
 */
class OTABookingRenbevanDelegate(
    private val onClickBooking: (bookingNum: String, id: Long) -> Unit,
    private val onClickViewVoucher: (dto: SolriRoDTO) -> Unit
) : AdapterDelegate<ArrayList<OTABookingListModel>>() {

    /**
     * attachToRoot is false because the RecyclerView adds the row itself, and parent only supplies
     * layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            ComponentOrderTrainBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(
        items: ArrayList<OTABookingListModel>,
        position: Int
    ): Boolean {
        // Only Korail models are claimed, so the cast in onBindViewHolder holds for every row
        // routed here.
        return items[position] is OTABookingListKorailModel
    }

    override fun onBindViewHolder(
        items: ArrayList<OTABookingListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The row is read at holder.bindingAdapterPosition rather than the position argument, and
        // only the DTO inside the model reaches the binder.
        val model =
            items[holder.bindingAdapterPosition] as OTABookingListKorailModel
        val booking = model.dto
        with(holder) {
            // If the holder is not a BindingViewHolder with the train binding, the row is left
            // unbound.
            if (this is BindingViewHolder<*> && this.binding is ComponentOrderTrainBinding) {
                SolriRoBinder.bind(
                    this.binding,
                    booking,
                    onClickBooking,
                    onClickViewVoucher
                )
            }
        }
    }
}
