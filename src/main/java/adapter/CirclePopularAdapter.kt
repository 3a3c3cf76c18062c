package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemCirclePopularAreaBinding
import imageloader.loadImage
import viewholder.BindingViewHolder

/**
 * The popular areas of the older service main rows, each a circular image over its name. A tap
 * hands the tapped item's [Item.value] to [onItemClick].
 */
class CirclePopularAdapter<T>(
    private val onItemClick: (T) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemCirclePopularAreaBinding>>() {

    /** One circle: its image, the text under it and the value a tap reports. */
    class Item<T>(val img: String, val desc: String, val value: T)

    private val items = ArrayList<Item<T>>()

    /** Replaces the circles. */
    fun putItems(items: List<Item<T>>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemCirclePopularAreaBinding> =
        BindingViewHolder(ItemCirclePopularAreaBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setOnClickListener {
                items.getOrNull(bindingAdapterPosition)?.let { onItemClick(it.value) }
            }
        }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemCirclePopularAreaBinding>, position: Int) {
        val item = items[position]
        holder.binding.image.loadImage(item.img, isCircle = true)
        holder.binding.nameText.text = item.desc
    }
}
