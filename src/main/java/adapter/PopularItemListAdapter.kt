/*
 * Keeps its own copy of the areas and fills each row from it through the two mapping functions.
 * The click listener is set once, when the holder is made, not on every bind.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.PopularAreaItemBinding
import imageloader.loadImage
import viewholder.BindingViewHolder

/**
 * The popular areas of the older service main lists, each an image ([imageOf]) over its name
 * ([titleOf]). A tap hands the area to [onPopularItemClick].
 */
open class PopularItemListAdapter<T>(
    private val imageOf: (T) -> String,
    private val titleOf: (T) -> String,
    private val onPopularItemClick: (T) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<PopularAreaItemBinding>>() {

    private val items = ArrayList<T>()

    /** Replaces the areas. */
    fun putItems(areas: List<T>) {
        items.clear()
        items.addAll(areas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<PopularAreaItemBinding> =
        BindingViewHolder(PopularAreaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setOnClickListener {
                // The position is read at tap time, so a recycled holder reports the area it shows
                // now. getOrNull drops a tap made while the position is NO_POSITION (-1), as
                // during a full refresh.
                items.getOrNull(bindingAdapterPosition)?.let(onPopularItemClick)
            }
        }

    override fun onBindViewHolder(holder: BindingViewHolder<PopularAreaItemBinding>, position: Int) {
        val area = items[position]
        holder.binding.imgArea.loadImage(imageOf(area))
        holder.binding.titleText.text = titleOf(area)
    }
}
