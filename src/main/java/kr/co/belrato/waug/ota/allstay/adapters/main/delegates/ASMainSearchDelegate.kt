/*
 * Renders the ASMainSearchModel entry of the main list as a search form with a destination name,
 * check-in and check-out dates, room info and a search button. Each bind fills the texts from
 * model.data and picks the button background from isVerified. It then subscribes the clicksDelay
 * streams of the controls to onClickSearchCell, passing a ClickTarget that names the tapped part.
 * The Search target is reported only when isVerified is true at the moment the button is clicked.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainSearchModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.clicksDelay
import n9.DelegateAsMainSearchBinding

class ASMainSearchDelegate(
    private val activity: Activity,
    private val onClickSearchCell: (ClickTarget) -> Unit,
) : AdapterDelegate<ArrayList<ASMainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewBinding = DelegateAsMainSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(viewBinding)
    }

    override fun isForViewType(items: ArrayList<ASMainModel>, position: Int) = items[position] is ASMainSearchModel

    override fun onBindViewHolder(
        items: ArrayList<ASMainModel>, position: Int, viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        if(viewHolder !is BindingViewHolder<*>)
            return
        if(viewHolder.binding !is DelegateAsMainSearchBinding)
            return

        // The model is read at adapterPosition and captured by the click lambdas below, so those
        // lambdas see whatever model.data holds when the click arrives.
        val model = items[viewHolder.adapterPosition] as ASMainSearchModel

        viewHolder.binding.txtSearchResult.text = model.data.name
        viewHolder.binding.txtCheckIn.text = model.data.checkInDate
        viewHolder.binding.txtCheckOut.text = model.data.checkOutDate
        // The room info text is built by the model and needs the activity as its context.
        viewHolder.binding.txtRoomInfo.text = model.data.hotelRoomInfo.getRoomInfoText(activity)

        // The enabled or disabled background follows the same isVerified flag that gates the
        // Search click below, so the button's look matches whether it responds.
        viewHolder.binding.btnSearch.setBackgroundResource(
            if(model.data.isVerified) R.drawable.ripple_bg_btn_submit_enable
            else R.drawable.ripple_bg_btn_submit_disable
        )

        viewHolder.binding.txtSearchResult.clicksDelay().subscribe { onClickSearchCell(ClickTarget.Suggestion) }

        // Both date layouts send the same CheckInOut target, so the callback cannot tell check-in
        // from check-out.
        viewHolder.binding.layoutCheckIn.clicksDelay().subscribe { onClickSearchCell(ClickTarget.CheckInOut) }
        viewHolder.binding.layoutCheckOut.clicksDelay().subscribe { onClickSearchCell(ClickTarget.CheckInOut) }

        viewHolder.binding.txtRoomInfo.clicksDelay().subscribe { onClickSearchCell(ClickTarget.RoomInfo) }

        viewHolder.binding.btnSearch.clicksDelay().subscribe {
            if(model.data.isVerified)
                onClickSearchCell(ClickTarget.Search)
        }
    }

    /**
     * Tells onClickSearchCell which control was tapped, so one callback can serve every part of
     * the form.
     */
    enum class ClickTarget {
        Suggestion,
        CheckInOut,
        RoomInfo,
        Search,
    }
}
