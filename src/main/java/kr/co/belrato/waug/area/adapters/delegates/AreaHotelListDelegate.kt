/*
 * Shows a popular-hotels row for one hotel code in the area detail list: a title, a more button
 * and a horizontal hotel list fed by ASHotelListHorizontalAdapter. Taps on a hotel go to the
 * onHotelClick callback given by the caller. The more button resets the filter obtained from
 * FilterManager.getInstance(), fills it with the item's hotel code and then opens
 * ASHotelListActivity, so the filter is written before that screen starts.
 */
package kr.co.belrato.waug.area.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import filter.ASFilterManager as FilterManager

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailHotelModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.ota.allstay.ASHotelListActivity
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.views.RecyclerViewSetup

import databinding.DelegateMainItemBinding

import kr.co.belrato.waug.ota.allstay.adapters.ASHotelListHorizontalAdapter

class AreaHotelListDelegate(
    private val activity: Activity,
    private val onHotelClick: (hotel: ASHotelModel) -> Unit
) : AdapterDelegate<ArrayList<AreaDetailModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflates the shared main-item layout; the horizontal adapter is created once per holder
        // and reused across binds.
        val binding = DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.recyclerView.let {
            it.adapter = ASHotelListHorizontalAdapter(onHotelClick)
            RecyclerViewSetup().setup(it)
        }

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<AreaDetailModel>, position: Int): Boolean {
        return items[position] is AreaDetailHotelModel
    }

    override fun onBindViewHolder(
        items: ArrayList<AreaDetailModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Returns early for holders this delegate did not create.
        if (holder !is BindingViewHolder<*> || holder.binding !is DelegateMainItemBinding) return

        val binding = holder.binding
        val item = items[holder.layoutPosition] as AreaDetailHotelModel

        // The title string resource is formatted with the hotel code's short name as its argument.
        binding.title.text = activity.getString(R.string.term_popular_hotels, item.hotelCode.name)
        binding.btnMore.run {
            visibility = View.VISIBLE
            val layout = this
            // The click handler captures the item of this bind, so its hotelCode values are the
            // ones written into the filter.
            layout.clicksDelay().subscribe {
                val filterManager = FilterManager.getInstance()
                val filter = filterManager.getFilter()
                // resetAllFilter clears values left by an earlier search before searchType, code
                // and name are set, so only this hotel code's type, code and long name reach the
                // list screen.
                filter.resetAllFilter()
                filter.searchType = item.hotelCode.type
                filter.code = item.hotelCode.code
                filter.name = item.hotelCode.nameLong
                ASHotelListActivity.start(activity)
            }
        }

        (binding.recyclerView.adapter as ASHotelListHorizontalAdapter)
            .putItems(item.data)
    }
}
