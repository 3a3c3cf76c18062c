/*
 * Renders the hotel search box row of a delegate-based RecyclerView list. isForViewType claims
 * HotelMainSearchListModel items, onCreateViewHolder inflates DelegateAsMainSearchBinding into a
 * BindingViewHolder, and onBindViewHolder fills the views from the model's item. Taps on the
 * search text, check-in, check-out, room-info and search views go out through onClickSearchCell as
 * a SearchCellType, so the list's owner decides what each tap does. The search button's look and
 * its reaction both follow the item's isVerified flag.
 */
package kr.co.belrato.waug.list.delegates.ota.hotel.main

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import listmodel.DelegateItem
import kr.co.belrato.waug.databinding.DelegateAsMainSearchBinding
import kr.co.belrato.waug.list.models.ota.hotel.main.HotelMainSearchListModel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.clicksDelay
import search.SearchCellType

class HotelMainSearchListDelegate(
    private val activity: Activity,
    private val onClickSearchCell: (SearchCellType) -> Unit,
) : AdapterDelegate<ArrayList<DelegateItem>>() {

    /**
     * The delegate manager asks this for each position. It returns true only for a
     * HotelMainSearchListModel, which is what lets the hard cast in onBindViewHolder succeed.
     */
    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is HotelMainSearchListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsMainSearchBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as? BindingViewHolder<*> ?: return
        val v = viewHolder.binding as? DelegateAsMainSearchBinding ?: return
        // The index comes from the holder's bindingAdapterPosition, not from the position
        // argument.
        val holderIndex = viewHolder.bindingAdapterPosition
        val model = items[holderIndex] as HotelMainSearchListModel
        val item = model.item

        v.txtSearchResult.text = item.name
        v.txtCheckInDate.text = item.checkInDate
        v.txtCheckOutDate.text = item.checkOutDate
        // The room text is built by the item's hotelRoomInfo, using the activity given at
        // construction.
        v.txtRoomInfo.text = item.hotelRoomInfo.getRoomInfoText(activity)
        // The background mirrors isVerified: true gives the enabled submit drawable and false the
        // disabled one. This matches the guard on the search button below.
        v.btnSearch.setBackgroundResource(
            if (item.isVerified) {
                R.drawable.ripple_bg_btn_submit_enable
            } else {
                R.drawable.ripple_bg_btn_submit_disable
            }
        )

        v.txtSearchResult.clicksDelay()
            .subscribe {
                onClickSearchCell(SearchCellType.Suggestion)
            }

        // Check-in and check-out both report CheckInOut, so the callback cannot tell which of the
        // two was tapped.
        v.layoutCheckIn.clicksDelay()
            .subscribe {
                onClickSearchCell(SearchCellType.CheckInOut)
            }

        v.layoutCheckOut.clicksDelay()
            .subscribe {
                onClickSearchCell(SearchCellType.CheckInOut)
            }

        v.txtRoomInfo.clicksDelay()
            .subscribe {
                onClickSearchCell(SearchCellType.RoomInfo)
            }

        // The search button only reacts while the model's current item is verified
        v.btnSearch.clicksDelay()
            .subscribe {
                if (model.item.isVerified) {
                    onClickSearchCell(SearchCellType.Search)
                }
            }
    }
}
