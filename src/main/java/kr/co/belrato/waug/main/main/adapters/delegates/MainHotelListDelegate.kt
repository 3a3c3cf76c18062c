/*
 * Shows a main-screen section of hotels as a titled horizontal list with a "More" button.
 * onCreateViewHolder attaches an ASHotelListHorizontalAdapter built with onHotelClick and applies
 * RecyclerViewSetup to the list. onBindViewHolder reads the MainHotelListModel at the holder's
 * layout position, sets the title and the "More" button from its hotelCode, and passes item.data
 * to that adapter. The "More" action writes into the filter model held by FilterManager.instance,
 * so the hotel list screen it starts can read this section's searchType and code from it.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import filter.ASFilterManager as FilterManager
import kr.co.belrato.waug.databinding.DelegateMainItemBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.model.internal.main.delegates.MainHotelListModel
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.ota.allstay.ASHotelListActivity
import kr.co.belrato.waug.ota.allstay.adapters.ASHotelListHorizontalAdapter
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.views.RecyclerViewSetup

class MainHotelListDelegate(
    private val activity: Activity,
    private val onHotelClick: (ASHotelModel) -> Unit,
) :
    AdapterDelegate<ArrayList<MainModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val recyclerView = binding.recyclerView
        // The adapter is created once per view holder. onBindViewHolder casts recyclerView.adapter
        // back to ASHotelListHorizontalAdapter, so this assignment must stay.
        recyclerView.adapter = ASHotelListHorizontalAdapter(onHotelClick)
        RecyclerViewSetup().setup(recyclerView)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        // Only MainHotelListModel items are accepted here, which lets the cast in onBindViewHolder
        // hold.
        return items[position] is MainHotelListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateMainItemBinding) {
                val item = items[holder.layoutPosition] as MainHotelListModel
                // When hotelCode is null, the title is cleared and the "More" button is hidden.
                item.hotelCode?.let { s ->
                    binding.title.setText(s.name)
                    binding.btnMore.visibility = View.VISIBLE
                    // "More" resets the shared filter to this section's search and opens the hotel list
                    binding.btnMore.clicksDelay().subscribe {
                        val filter = FilterManager.instance.filterModel
                        // The reset runs before searchType and code are written, so it cannot undo
                        // these two values.
                        filter.resetAllFilter()
                        filter.searchType = s.type
                        filter.code = s.code
                        ASHotelListActivity.start(activity)
                    }
                } ?: run {
                    binding.title.setText("")
                    binding.btnMore.visibility = View.GONE
                    // Because view holders are reused, this branch undoes the title and button
                    // state that an earlier bind with a hotelCode may have set.
                    binding.btnMore.setOnClickListener(null)
                }
                val adapter = binding.recyclerView.adapter as ASHotelListHorizontalAdapter
                adapter.putItems(
                    item.data,
                    {
                        // The section name is read when the event fires, not at bind time. If
                        // hotelCode is null, an empty string is logged as section_title.
                        FBSendEvent.instance().sendEvent("main_home_popular_allstay_click", bundleOf("section_title" to (item.hotelCode?.name ?: "")))
                    }
                )
            }
        }
    }
}
