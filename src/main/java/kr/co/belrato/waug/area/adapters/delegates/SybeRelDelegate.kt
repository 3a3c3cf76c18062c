/*
 * Shows the category grid of an area detail list through an AreaCategoryItemListAdapter that is
 * created once per holder and wired to the OnAreaContentClickListener. Category taps go to
 * onCategoryClick, a list of items goes to onAllStayClick, and expand-state changes swap the more
 * button's arrow icon. Each bind passes the item's categories to the adapter, shows the more
 * button only for long lists and makes it toggle the adapter's expanded state. A separate
 * moreLayout forwards taps to onMoreClick.
 */
package kr.co.belrato.waug.area.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.adapters.AreaCategoryItemListAdapter
import kr.co.belrato.waug.area.adapters.AreaListAdapter.OnAreaContentClickListener
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailCategoryModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup

import databinding.DelegateAreaDetailCategoryBinding

class SybeRelDelegate(
        private val activity : Activity,
        private val onAreaContentClickListener : OnAreaContentClickListener
) : AdapterDelegate<ArrayList<AreaDetailModel>>() {

    override fun onCreateViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder {
        val binding = DelegateAreaDetailCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.recyclerView.let {
            // The third callback receives the expanded state: true sets ic_down_arrow, false sets
            // ic_up_arrow. The lambda holds the binding created here, so the arrow it changes is
            // this holder's own button.
            it.adapter = AreaCategoryItemListAdapter(
                    activity,
                    { areaId ->
                        onAreaContentClickListener.onCategoryClick(areaId)
                    },
                    { itemList ->
                        onAreaContentClickListener.onAllStayClick(itemList)
                    },
                    { isExpand ->
                        binding.btnMore.setImageResource(
                                if (isExpand) R.drawable.ic_down_arrow else R.drawable.ic_up_arrow
                        )
                    }
            )

            RecyclerViewSetup().setup(it)
        }

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items : ArrayList<AreaDetailModel>, position : Int) : Boolean {
        return items[position] is AreaDetailCategoryModel
    }

    override fun onBindViewHolder(
            items : ArrayList<AreaDetailModel>,
            position : Int,
            holder : RecyclerView.ViewHolder,
            payloads : List<Any>
    ) {
        if (holder !is BindingViewHolder<*> || holder.binding !is DelegateAreaDetailCategoryBinding) return

        val binding = holder.binding as DelegateAreaDetailCategoryBinding
        // Unlike the other area delegates, this reads the item by the position argument rather
        // than the holder's layout position.
        val item = items[position] as AreaDetailCategoryModel

        (binding.recyclerView.adapter as AreaCategoryItemListAdapter)
                .putItems(item.data)

        // With 8 categories the button is GONE; with 9 it is VISIBLE.
        binding.btnMore.run {
            // the more button is shown only when there are more than 8 categories
            visibility = if (item.data.size > 8) View.VISIBLE else View.GONE
            // The listener is replaced on each bind; the arrow image is changed only through the
            // isExpand callback given at creation, not here.
            setOnClickListener {
                (binding.recyclerView.adapter as AreaCategoryItemListAdapter)
                        .toggleMore()
            }
        }
        // moreLayout forwards to onMoreClick regardless of how many categories there are, unlike
        // btnMore, whose visibility depends on the count.
        binding.moreLayout.setOnClickListener { onAreaContentClickListener.onMoreClick() }
    }
}
