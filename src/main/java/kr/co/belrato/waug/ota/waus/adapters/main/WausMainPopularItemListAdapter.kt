package kr.co.belrato.waug.ota.waus.adapters.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.PopularAreaItemBinding
import imageloader.loadImage
import kr.co.belrato.waug.model.waus.WAreaModel
import viewholder.BindingViewHolder

/**
 * The popular destinations of the older stays (Waus) main list, each an image over its title. A
 * tap hands the area to [onPopularItemClick].
 */
class WausMainPopularItemListAdapter(
    private val onPopularItemClick: (WAreaModel) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<PopularAreaItemBinding>>() {

    private val items = ArrayList<WAreaModel>()

    /** Replaces the areas. */
    fun putItems(areas: List<WAreaModel>) {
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
        holder.binding.imgArea.loadImage(area.titleImgMo)
        holder.binding.titleText.text = area.title
    }
}
