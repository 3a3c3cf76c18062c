package allstay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.PopularAreaItemBinding
import imageloader.loadImage
import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel
import viewholder.BindingViewHolder

/**
 * The popular areas of the older hotel (AllStay) main list, each an image over its name. A tap
 * hands the area to [onPopularItemClick].
 */
class ASMainPopularItemListAdapter(
    private val onPopularItemClick: (ASPopularAreaModel) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<PopularAreaItemBinding>>() {

    private val items = ArrayList<ASPopularAreaModel>()

    /** Replaces the areas. */
    fun putItems(areas: List<ASPopularAreaModel>) {
        items.clear()
        items.addAll(areas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<PopularAreaItemBinding> =
        BindingViewHolder(PopularAreaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setOnClickListener {
                items.getOrNull(bindingAdapterPosition)?.let(onPopularItemClick)
            }
        }

    override fun onBindViewHolder(holder: BindingViewHolder<PopularAreaItemBinding>, position: Int) {
        val area = items[position]
        holder.binding.imgArea.loadImage(area.imageUrl)
        holder.binding.titleText.text = area.name
    }
}
