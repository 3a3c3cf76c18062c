/*
 * Draws the search card of the main list from a WausMainSearchModel and reports taps on its parts
 * to onClickSearchCell as SearchCell values. The adapter calls isForViewType to choose this
 * delegate for a position. It then calls onCreateViewHolder to inflate the binding for a new
 * holder, and onBindViewHolder to fill the texts from the model's data and attach the click
 * handlers. The model's isVerified flag sets both the search button's background and whether its
 * tap is passed on.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import java.util.ArrayList

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.delegates.main.WausMainModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainSearchModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.clicksDelay

import databinding.DelegateAsMainSearchBinding

class WausMainSearchDelegate(
    private val activity: Activity,
    private val onClickSearchCell: (SearchCell) -> Unit,
) :
    AdapterDelegate<ArrayList<WausMainModel>>() {

    /**
     * Tells the caller which part of the card was tapped. The check-in and check-out areas both
     * report CheckInOut, so the caller cannot tell those two apart.
     */
    enum class SearchCell {
        Suggestion,
        CheckInOut,
        RoomInfo,
        Search,
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsMainSearchBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * Matches only WausMainSearchModel items, which is what keeps the cast in onBindViewHolder
     * from failing.
     */
    override fun isForViewType(items: ArrayList<WausMainModel>, position: Int): Boolean {
        return items[position] is WausMainSearchModel
    }

    override fun onBindViewHolder(
        items: ArrayList<WausMainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder of another kind, or with a different binding, is left unbound rather than
        // failing the bind.
        if (holder !is BindingViewHolder<*>) {
            return
        }

        if (holder.binding !is DelegateAsMainSearchBinding) {
            return
        }

        val itemHolder = holder.binding
        // The model is read at holder.adapterPosition, not at the position argument.
        val dataModel = items[holder.adapterPosition] as WausMainSearchModel

        itemHolder.txtSearchResult.text = dataModel.data.name
        itemHolder.txtCheckIn.text = dataModel.data.checkInDate
        itemHolder.txtCheckOut.text = dataModel.data.checkOutDate
        itemHolder.txtRoomInfo.text = dataModel.data.roomInfo.getRoomInfoText(activity)
        // For example, with isVerified false the button gets the disable background, and the tap
        // handler below ignores the tap.
        itemHolder.btnSearch.setBackgroundResource(
            if (dataModel.data.isVerified) R.drawable.ripple_bg_btn_submit_enable
            else R.drawable.ripple_bg_btn_submit_disable
        )
        itemHolder.txtSearchResult.clicksDelay().subscribe {
            onClickSearchCell(SearchCell.Suggestion)
        }
        itemHolder.layoutCheckIn.clicksDelay().subscribe {
            onClickSearchCell(SearchCell.CheckInOut)
        }
        itemHolder.layoutCheckOut.clicksDelay().subscribe {
            onClickSearchCell(SearchCell.CheckInOut)
        }
        itemHolder.txtRoomInfo.clicksDelay().subscribe {
            onClickSearchCell(SearchCell.RoomInfo)
        }
        itemHolder.btnSearch.clicksDelay().subscribe {
            // Searching is only allowed once the input has been verified
            if (dataModel.data.isVerified) {
                onClickSearchCell(SearchCell.Search)
            }
        }
    }
}
