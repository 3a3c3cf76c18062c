/*
 * Renders the sights row, which is a fixed title over a horizontal list whose adapter passes a
 * Long to onClickSight when an item is clicked. The title and adapter are set once at creation.
 * Each bind only replaces the adapter's items with the model's sights, and there is no empty
 * check, so the row stays visible even with no sights.
 */
package kr.co.belrato.waug.list.delegates.waug.areas

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import areaadapters.AreaSightListAdapter
import area.AreaSightsListModel
import databinding.DelegateAreaSightsBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.R
import listitem.ListItem
import viewholder.BindingViewHolder

class AreaSightsListDelegate(
    private val onClickSight: (Long) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean = items[position] is AreaSightsListModel

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            DelegateAreaSightsBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { binding ->
                binding.title.setText(R.string.jjim_planing_title)
                // The adapter is created once per holder, and onBindViewHolder casts it back to
                // AreaSightListAdapter.
                binding.recycler.adapter = AreaSightListAdapter(this.onClickSight)
            }
        )

    override fun onBindViewHolder(items: ArrayList<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Holders of other types are ignored. The item is read at bindingAdapterPosition and cast
        // to AreaSightsListModel.
        if (holder !is BindingViewHolder<*>) return
        (holder.binding as? DelegateAreaSightsBinding)?.let { binding ->
            (binding.recycler.adapter as AreaSightListAdapter).putItems((items[holder.bindingAdapterPosition] as AreaSightsListModel).sights)
        }
    }
}
