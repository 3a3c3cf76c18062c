package category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.AreasCategoryItemBinding
import imageloader.loadImage
import kr.co.belrato.core.data.model.response.areas.AreaMenuDTO
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

/**
 * The categories of the selected menu of an area page, each with its icon and label. A category
 * with an id opens its goods; otherwise a stay category with hotels lists them, and any other
 * opens its app link.
 */
class AreaCategoryItemListAdapter(
    private val onClickCategory: (categoryID: Long, label: String) -> Unit,
    private val onClickAllStay: (hotels: ArrayList<ASSimpleSuggestItemDTO>) -> Unit,
    private val onHandleDeepLink: (deepLink: String) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<AreasCategoryItemBinding>>() {

    private val items = ArrayList<AreaMenuDTO>()

    /** Replaces the whole list. */
    fun putItems(items: List<AreaMenuDTO>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AreasCategoryItemBinding> {
        val binding = AreasCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = BindingViewHolder(binding)
        // Wired once per holder; the category is read at click time, so a recycled holder acts on
        // the row it shows now.
        binding.root.clicksDelay().subscribe {
            val category = items.getOrNull(holder.bindingAdapterPosition) ?: return@subscribe
            when {
                category.categoryID > 0 -> onClickCategory(category.categoryID, category.label)
                category.canSelectHotel -> onClickAllStay(category.hotelCodes)
                else -> onHandleDeepLink(category.appLink)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AreasCategoryItemBinding>, position: Int) {
        val category = items[position]
        holder.binding.imgIcon.loadImage(category.icon)
        holder.binding.tvLabel.text = category.label
    }
}
