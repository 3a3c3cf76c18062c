package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemCirclePopularAreaBinding
import imageloader.loadImage
import viewholder.BindingViewHolder

/**
 * The popular areas of a service main screen, each a circular image over its name. [putItems]
 * replaces the list; the click handler it takes receives the tapped position in that list.
 */
open class CirclePopularAreaListAdapter : RecyclerView.Adapter<BindingViewHolder<ItemCirclePopularAreaBinding>>() {

    /** One circle: its image and the area's name under it. */
    class AreaItem(val imageUrl: String, val name: String)

    private val items = ArrayList<AreaItem>()

    private var onItemClick: (Int) -> Unit = {}

    fun putItems(areas: List<AreaItem>, onItemClick: (position: Int) -> Unit) {
        this.onItemClick = onItemClick
        items.clear()
        items.addAll(areas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemCirclePopularAreaBinding> =
        BindingViewHolder(ItemCirclePopularAreaBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClick(position)
            }
        }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemCirclePopularAreaBinding>, position: Int) {
        val item = items[position]
        holder.binding.image.loadImage(item.imageUrl, isCircle = true)
        holder.binding.nameText.text = item.name
    }
}
