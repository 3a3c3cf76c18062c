/*
 * Binds the search-form row from the model's filter: the selected name, the check-in/check-out
 * text and the room info. It also styles the search button by whether the filter is verified. Taps
 * on the three text fields report their FilterActionType through onClickSearchCell. Taps on the
 * button go through SearchButtonClickObserver, which reports Search only for a verified filter.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import filter.FilterActionType
import databinding.DelegateAsMainSearchBinding
import listitem.ListItem
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import models.HotelMainSearchListModel

class HotelMainSearchListDelegate(
    internal val onClickSearchCell: (FilterActionType) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsMainSearchBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        )
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is HotelMainSearchListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.run {
            (binding as? DelegateAsMainSearchBinding)?.apply {
                val item = items[holder.bindingAdapterPosition] as HotelMainSearchListModel
                item.filter.apply {
                    this@apply.name.let { txtSearchResult.text = it }
                    this.getCheckInOutText(root.context,StringResources.checkInOutFormat).let { txtCheckInCheckOut.text = it }
                    this.hotelRoomInfo.getRoomInfoText(root.context).let { txtRoomInfo.text = it }
                    btnSearch.apply {
                        // Both the text colour and the background follow isVerified. For example,
                        // isVerified = false picks searchButtonTextDisabled and
                        // searchButtonBackgroundDisabled, and the observer then ignores taps on
                        // the button.
                        this@apply.setTextColor(ContextCompat.getColor(
                            this@apply.context ,
                            if(item.filter.isVerified) ColorRes2.searchButtonTextEnabled else ColorRes2.searchButtonTextDisabled,
                        ))
                        setBackgroundResource(if (item.filter.isVerified) DrawableRes2.searchButtonBackgroundEnabled else DrawableRes2.searchButtonBackgroundDisabled)
                    }

                    // Each text field maps to one action: the suggestion name to Suggestion, the
                    // dates to CheckInOut and the room info to RoomInfo.
                    txtSearchResult.clicksDelay().subscribe{onClickSearchCell(FilterActionType.Suggestion)}
                    txtCheckInCheckOut.clicksDelay().subscribe{onClickSearchCell(FilterActionType.CheckInOut)}
                    txtRoomInfo.clicksDelay().subscribe{onClickSearchCell(FilterActionType.RoomInfo)}
                    // The observer keeps the model from this bind and checks its filter's
                    // isVerified when the click arrives, not when the button was styled.
                    btnSearch.clicksDelay().subscribe(SearchButtonClickObserver(item,
                        this@HotelMainSearchListDelegate
                    ))
                }
            }
        }
    }
}
