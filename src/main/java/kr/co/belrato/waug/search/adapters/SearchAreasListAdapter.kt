package kr.co.belrato.waug.search.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloader.loadImage
import kr.co.belrato.core.data.model.response.search.SearchAreaDTO
import kr.co.belrato.waug.databinding.SearchAreaItemBinding
import kr.co.belrato.waug.model.internal.search.InSearchAreaModel
import viewholder.BindingViewHolder

/**
 * Areas of the search list (popular or matched by the keyword), each a round image over its name.
 * A tap hands the area's id to [onItemClick].
 */
class SearchAreasListAdapter(
    private val onItemClick: (Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<SearchAreaItemBinding>>() {

    private val items = ArrayList<SearchAreaDTO>()

    /** The older search rows' form (`SearchAreaListAdapter`); the areas' images load without the activity. */
    constructor(activity: Activity, onItemClick: (Long) -> Unit) : this(onItemClick)

    override fun getItemCount(): Int = items.size

    /** Replaces all areas; later changes to the caller's list do not reach the adapter. */
    fun putItems(items: List<SearchAreaDTO>) {
        this.items.clear()
        this.items.addAll(items)

        this.notifyDataSetChanged()
    }

    /** The older search rows' areas: the same fields as [SearchAreaDTO]. */
    fun putItems(items: ArrayList<InSearchAreaModel>) {
        putItems(items.map { SearchAreaDTO(it.id, it.title, it.titleImagePath) })
    }

    override fun onBindViewHolder(holder: BindingViewHolder<SearchAreaItemBinding>, position: Int) {
        val area = items[holder.bindingAdapterPosition]
        with(holder.binding) {
            imgArea.loadImage(area.getAreaImageUrl(), isCircle = true)
            tvAreaName.text = area.title
            root.setOnClickListener { onItemClick(area.id) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<SearchAreaItemBinding> {
        val binding = SearchAreaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
