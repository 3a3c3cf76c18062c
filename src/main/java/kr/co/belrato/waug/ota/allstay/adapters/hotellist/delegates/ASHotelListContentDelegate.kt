/*
 * Renders the ordinary hotel rows of the list. The delegate claims positions that hold an
 * ASHotelListContentModel and inflates a vertical hotel card binding. On bind it passes the card,
 * the row's hotel model and the current filter model to ASHotelCardVerticalUtil, which fills the
 * card and routes taps to onClickHotel.
 */
package kr.co.belrato.waug.ota.allstay.adapters.hotellist.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import filter.ASFilterManager as FilterManager
import databinding.HotelCardBinding as ListItemAsHotelCardVerticalBinding
import kr.co.belrato.waug.model.allstay.delegates.hotellist.ASHotelListContentModel
import kr.co.belrato.waug.model.allstay.delegates.hotellist.ASHotelListModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.ota.allstay.viewholders.ASHotelCardVerticalUtil
import kr.co.belrato.waug.util.BindingViewHolder

class ASHotelListContentDelegate(private val onClickHotel: (ASHotelModel) -> Unit) : AdapterDelegate<ArrayList<ASHotelListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(ListItemAsHotelCardVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForViewType(items: ArrayList<ASHotelListModel>, position: Int): Boolean {
        return items[position] is ASHotelListContentModel
    }

    override fun onBindViewHolder(items: ArrayList<ASHotelListModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val _holder = holder as? BindingViewHolder<*>
        // If the holder does not wrap a hotel card binding, the method returns and binds nothing.
        val _binding = _holder?.binding as? ListItemAsHotelCardVerticalBinding ?: return
        // The item is looked up by holder.adapterPosition, not by the position argument.
        val item = items[holder.adapterPosition] as ASHotelListContentModel

        _binding.run {
            // The filter model is read from the FilterManager instance on every bind, so each card
            // reflects the filter state at the moment it is bound.
            ASHotelCardVerticalUtil.instance.setView(this, item.hotelModel, FilterManager.getInstance().filterModel, false, onClickHotel)
        }
    }
}
