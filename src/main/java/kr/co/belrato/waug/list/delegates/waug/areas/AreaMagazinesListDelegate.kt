/*
 * Renders the magazine row, made of a header with the magazine title and a more button above a
 * horizontal list of magazines. The header, inner adapter, hidden divider and margins are all set
 * once when the holder is created. Binding only toggles visibility and hands the model's magazines
 * to the inner adapter.
 */
package kr.co.belrato.waug.list.delegates.waug.areas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import areaadapters.AreaMagazineListAdapter
import area.AreaMagazinesListModel
import databinding.ComponentsModuleCardListSwipeViewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.setView
import listitem.ListItem
import viewholder.BindingViewHolder

class AreaMagazinesListDelegate(
    private val onClickMoreInMagazine: () -> Unit,
    private val onClickMagazineInMagazine: (Long) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean = items[position] is AreaMagazinesListModel

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ComponentsModuleCardListSwipeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // The header's more button calls onClickMoreInMagazine. Its title comes from a string
        // resource of the root view's context.
        binding.layoutHeader.setView(title = binding.root.context.getString(R.string.term_magazine), isVisibleBtn = true, onClickMore = this.onClickMoreInMagazine)
        // This one adapter stays with the holder, and onBindViewHolder casts it back to push new
        // magazines.
        binding.recycler.adapter = AreaMagazineListAdapter(this.onClickMagazineInMagazine)
        binding.divider.visibility = View.GONE
        // The cast holds because inflating with the RecyclerView as parent gives the root
        // RecyclerView.LayoutParams. The margins are 8 dp above and 30 dp below, converted to
        // pixels by dpToPixel.
        binding.root.layoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
            topMargin = 8f.dpToPixel
            bottomMargin = 30f.dpToPixel
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(items: ArrayList<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder !is BindingViewHolder<*>) return
        (holder.binding as? ComponentsModuleCardListSwipeViewBinding)?.let { binding ->
            val model = items[holder.bindingAdapterPosition] as AreaMagazinesListModel
            // An empty magazine list hides the whole row. VISIBLE is set again because a recycled
            // holder may still be GONE from an earlier empty bind.
            if (model.magazines.isEmpty()) {
                binding.root.visibility = View.GONE
                return@let
            } else {
                binding.root.visibility = View.VISIBLE
            }
            // 메거진 단축리스트 표출하는 RecyclerView Adapter
            (binding.recycler.adapter as AreaMagazineListAdapter).putItems(model.magazines)
        }
    }
}
