/*
 * Renders the rental-car search header row of a delegate-based RecyclerView adapter and reports
 * taps on it to a callback the owner supplies. It claims positions holding a
 * RentalCarMainSearchModel and inflates its binding. On bind it copies the search condition's area
 * and formatted dates into the texts and styles the button from isVerified. Taps are turned into
 * SearchCell values passed to onClickSearchCell.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import mainmodels.RentalCarListItem
import mainmodels.RentalCarMainSearchModel
import databinding.DelegateRentalCarMainSearchBinding
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

class RentalCarMainSearchDelegate(
    private val onClickSearchCell: (SearchCell) -> Unit
) : AdapterDelegate<ArrayList<RentalCarListItem>>() {
    /**
     * Both the start and end date texts report Calendar, so the callback cannot tell which of the
     * two dates was tapped.
     */
    enum class SearchCell {
        Area,
        Calendar,
        Search
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val bind = DelegateRentalCarMainSearchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(bind)
    }

    override fun isForViewType(items: ArrayList<RentalCarListItem>, position: Int): Boolean {
        return items[position] is RentalCarMainSearchModel
    }

    override fun onBindViewHolder(
        items: ArrayList<RentalCarListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder or binding of any other type makes the bind a silent no-op.
        if (holder !is BindingViewHolder<*>) return
        val bind = holder.binding
        if (bind !is DelegateRentalCarMainSearchBinding) return

        val context = bind.root.context
        // Reads the item at the holder's current adapter position rather than the position
        // argument, and the cast throws if that item is not a search model.
        val item = items[holder.bindingAdapterPosition] as RentalCarMainSearchModel

        bind.txtSearchArea.text = item.searchCondition.area.title
        bind.txtCalendarStart.text = DateTimeUtils.formatDateTime(item.searchCondition.startDateTime, context, StringResources.searchDateFormat)
        bind.txtCalendarEnd.text = DateTimeUtils.formatDateTime(item.searchCondition.endDateTime, context, StringResources.searchDateFormat)

        // A verified condition gets the enabled text color and background, and an unverified one
        // gets the disabled pair.
        bind.btnSearch.setTextColor(
            ContextCompat.getColor(context, when (item.searchCondition.isVerified) {
                true -> ColorRes2.searchButtonTextEnabled
                false -> ColorRes2.searchButtonTextDisabled
            })
        )

        bind.btnSearch.setBackgroundResource(
            when (item.searchCondition.isVerified) {
                true -> DrawableRes2.searchButtonEnabled
                false -> DrawableRes2.searchButtonDisabled
            }
        )

        bind.txtSearchArea.clicksDelay().subscribe { onClickSearchCell(SearchCell.Area) }
        bind.txtCalendarStart.clicksDelay().subscribe { onClickSearchCell(SearchCell.Calendar) }
        bind.txtCalendarEnd.clicksDelay().subscribe { onClickSearchCell(SearchCell.Calendar) }
        // The listener keeps the item bound now and reads its isVerified flag again when the tap
        // arrives.
        bind.btnSearch.clicksDelay().subscribe(SearchButtonClickListener(item, this))
    }

    // Only forwards the search click once the search conditions are verified.
    private class SearchButtonClickListener(
        private val item: RentalCarMainSearchModel,
        private val adapterDelegate: RentalCarMainSearchDelegate,
    ): ClickConsumer<Unit> {
        /**
         * An unverified condition swallows the tap, so the disabled-looking button sends nothing
         * to the callback.
         */
        override fun accept(it: Unit) {
            if (item.searchCondition.isVerified) {
                adapterDelegate.onClickSearchCell(SearchCell.Search)
            }
        }
    }
}
