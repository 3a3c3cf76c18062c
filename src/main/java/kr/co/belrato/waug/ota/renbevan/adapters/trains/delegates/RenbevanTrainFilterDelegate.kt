/*
 * Binds the filter bar row. A flag chooses between showing a title or a pair of leg tabs. The row
 * also draws the filter button's active state and the sort selector. Departure and arrival tab
 * taps, filter taps and sort choices are passed to the three callbacks given in the constructor,
 * which the list adapter supplies.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bindings.DelegateKorailTrainFilterBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import korailmodels.RenbevanListItem
import korailmodels.RenbevanTrainFilterModel
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.renbevan.models.RenbevanTrainFiltersModel
import sort.SortViewBinder
import viewholder.BindingViewHolder

class RenbevanTrainFilterDelegate(
    private val onClickBtnRoundTripWay: (Boolean) -> Unit,
    private val onClickSort: (Int) -> Unit,
    private val onClickFilter: () -> Unit
) : AdapterDelegate<ArrayList<RenbevanListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        BindingViewHolder(DelegateKorailTrainFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Claims exactly the rows whose model is a RenbevanTrainFilterModel.
     */
    override fun isForViewType(items: ArrayList<RenbevanListItem>, position: Int) =
        items[position] is RenbevanTrainFilterModel

    override fun onBindViewHolder(
        items: ArrayList<RenbevanListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding?.let { b -> if (b is DelegateKorailTrainFilterBinding) {
            val context = b.root.context
            // The model is read at the holder's bindingAdapterPosition, not at the position
            // parameter.
            val item = items[holder.bindingAdapterPosition] as RenbevanTrainFilterModel
            // The title and the tab group swap places based on isSortEnabled. INVISIBLE is used
            // instead of GONE, so the hidden one still keeps its space and the bar's height stays
            // the same.
            b.tvTitle.run { visibility = if (item.isSortEnabled) View.INVISIBLE else View.VISIBLE }
            // The title names the trip as round trip or one way, depending on isRoundTrip.
            b.tvTitle.setText(if (item.isRoundTrip) StringResources.renbevanTitleRoundTrip else StringResources.renbevanTitleOneWay)


            b.layoutRoundTripWay.run { visibility = if (item.isSortEnabled) View.VISIBLE else View.INVISIBLE }

            // The departure tab is highlighted when isSelected is true and the arrival tab when
            // it is false. The two are always opposite.
            b.btnDeparture.setBackgroundResource(if (item.isSelected) DrawableRes2.bgTabSelected else DrawableRes2.bgTabUnselected)
            b.btnDeparture.setTextColor(ContextCompat.getColor(context, if (item.isSelected) ColorRes2.textDefault else ColorRes2.textUnselected))

            b.btnArrival.setBackgroundResource(if (!item.isSelected) DrawableRes2.bgTabSelected else DrawableRes2.bgTabUnselected)
            b.btnArrival.setTextColor(ContextCompat.getColor(context, if (!item.isSelected) ColorRes2.textDefault else ColorRes2.textUnselected))

            // An active filter changes both the text colour and the left icon. An inactive filter
            // falls back to the default colour and the inactive icon.
            b.btnFilter.setTextColor(ContextCompat.getColor(context, if (item.isFilterActive) ColorRes2.filterActive else ColorRes2.textDefault))
            b.btnFilter.leftDrawable(if (item.isFilterActive) DrawableRes2.icFilterActive else DrawableRes2.icFilterInactive)

            // These indexes must match the order of entries in renbevanSortTypes. The when covers
            // every SortOrder, so adding a value will not compile until it is mapped here.
            val sortOrderIdx = when (item.sortOrder) {
                RenbevanTrainFiltersModel.SortOrder.DepartureTime -> 0
                RenbevanTrainFiltersModel.SortOrder.ArrivalTime -> 1
                RenbevanTrainFiltersModel.SortOrder.SpendTime -> 2
            }

            // The click handler reports the index of the current order. For example, ArrivalTime
            // sends onClickSort(1).
            SortViewBinder.bindSortType(
                b.btnSortType,
                AppArrayRes.renbevanSortTypes,
                sortOrderIdx
            ) { onClickSort(sortOrderIdx) }

            // A departure tap reports true and an arrival tap reports false. This is the same
            // meaning as isSelected above.
            b.btnDeparture.clicksDelay().subscribe { onClickBtnRoundTripWay(true) }

            b.btnArrival.clicksDelay().subscribe { onClickBtnRoundTripWay(false) }

            b.btnFilter.clicksDelay().subscribe { onClickFilter() }
        } }
    }

    /**
     * Sets only the left compound drawable. Passing 0 for top, right and bottom clears them, and
     * the default value of 0 clears the left one too.
     */
    private fun TextView.leftDrawable(@DrawableRes res: Int = 0) = setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
}
