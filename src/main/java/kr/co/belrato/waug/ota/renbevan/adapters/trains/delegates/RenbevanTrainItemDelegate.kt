/*
 * Binds one train row. The row shows a checkmark, the train name, whether general reservation is
 * open, the times and the duration. Below that, it shows either a price search button or a price
 * block, depending on whether the model has prices yet. Prices are written into the model by the
 * list adapter's putPrice, and that rebinds the row. Taps go to the search price, book now and
 * seat selection callbacks.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bindings.DelegateKorailTrainItemBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import seltato.arrivalText
import seltato.departureText
import seltato.discountText
import seltato.durationText
import seltato.priceText
import seltato.trainNameText
import korailmodels.RenbevanListItem
import korailmodels.RenbevanTrainItemModel
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

class RenbevanTrainItemDelegate(
    private val onClickSearchPrice: (Int, RenbevanTrainDTO) -> Unit,
    private val onClickBookingRightAway: (RenbevanTrainDTO, RenbevanPricesDTO) -> Unit,
    private val onClickSeatSelection: (RenbevanTrainDTO, RenbevanPricesDTO) -> Unit
) : AdapterDelegate<ArrayList<RenbevanListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        BindingViewHolder(DelegateKorailTrainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Claims exactly the rows whose model is a RenbevanTrainItemModel.
     */
    override fun isForViewType(items: ArrayList<RenbevanListItem>, position: Int) =
        items[position] is RenbevanTrainItemModel

    override fun onBindViewHolder(
        items: ArrayList<RenbevanListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding?.let { b -> if (b is DelegateKorailTrainItemBinding) {
            val context = b.root.context
            // As in the filter delegate, the model is read at bindingAdapterPosition.
            val item = items[holder.bindingAdapterPosition] as RenbevanTrainItemModel
            val dto = item.train

            b.ivSelected.setImageResource(if (item.isSelected) DrawableRes2.icCheckOn else DrawableRes2.icCheckOff)

            b.tvTrainName.text = dto.trainNameText()

            // Only the exact string "Y" counts as reservable. Any other value, including null,
            // shows the unavailable text.
            b.tvReserveState.setText(if (dto.generalReserveFlag == "Y") StringResources.renbevanGeneralReservable else StringResources.renbevanGeneralUnavailable)

            b.tvDeparture.text = dto.departureText()
            b.tvDuration.text = dto.durationText(context)
            b.tvArrival.text = dto.arrivalText()

            // There are three cases. If the train is reservable with no price, the button is
            // active. If it is not reservable, the button is shown but greyed. If it is reservable
            // and a price is already loaded, the button is hidden because the price block takes
            // its place.
            b.btnSearchPrice.apply {
                if (dto.generalReserveFlag == "Y" && item.prices == null) {
                    visibility = View.VISIBLE
                    setTextColor(ContextCompat.getColor(context, ColorRes2.textDefault))
                    clicksDelay().subscribe {
                        // Sends back the row's current adapter position together with the train.
                        // This is the same kind of position that putPrice reads from
                        // PositionedPrices.
                        onClickSearchPrice(holder.bindingAdapterPosition, item.train)
                    }
                } else if (dto.generalReserveFlag != "Y") {
                    visibility = View.VISIBLE
                    setTextColor(ContextCompat.getColor(context, ColorRes2.textDisabled))
                    // Clicks are consumed without any action while reservation is unavailable
                    clicksDelay().subscribe { }
                } else visibility = View.GONE
            }

            // When prices exist, the price and book now views are shown. Discount and seat
            // selection are shown only when they apply.
            item.prices?.let { p ->
                b.tvPrice.visibility = View.VISIBLE
                b.btnBookingRightAway.visibility = View.VISIBLE
                // Seat selection appears only when trainGroupCode equals "100". For every other
                // group it is hidden.
                if (item.train.trainGroupCode == "100") b.btnSeatSelection.visibility = View.VISIBLE
                else b.btnSeatSelection.visibility = View.GONE
                // A percentageDiscount of 0 hides the discount label. Any other value shows it
                // with formatted text.
                if (p.percentageDiscount == 0) b.tvDiscount.visibility = View.GONE
                else {
                    b.tvDiscount.visibility = View.VISIBLE
                    b.tvDiscount.text = p.discountText(context)
                }
                b.tvPrice.text = p.priceText()

                // Both booking callbacks receive the same prices object that was bound here,
                // together with the row's train.
                b.btnBookingRightAway.clicksDelay()
                    .subscribe { onClickBookingRightAway(item.train, p) }

                b.btnSeatSelection.clicksDelay()
                    .subscribe { onClickSeatSelection(item.train, p) }
            } ?: let {
                // Every price view is hidden explicitly. Recycled holders may still show price
                // views from a row bound earlier.
                b.tvDiscount.visibility = View.GONE
                b.tvPrice.visibility = View.GONE
                b.btnBookingRightAway.visibility = View.GONE
                b.btnSeatSelection.visibility = View.GONE
            }
        }}
    }
}
