/*
 * Each row's click handling is set once, when its holder is made, through clicksDelay; a bind only
 * writes the label and hides the icon. The handler finds the category from the holder's current
 * position. It opens the goods screen in grid layout for that category, then calls
 * onClickCategory.
 */
package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booking.model.ListLayout as AreaCardType
import databinding.AreasCategoryItemBinding
import kr.co.belrato.waug.area.AreaGoodsActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailCategoryModel
import viewholder.BindingViewHolder

/**
 * The older goods page's categories, each by its name: a click opens the goods of that category in
 * the goods' area ([areaId]) and tells [onClickCategory] the area and category ids.
 */
class CategoryListAdapter(
    private val activity: Activity,
    private val areaId: Long,
    private val onClickCategory: (areaId: Long, categoryId: Long) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<AreasCategoryItemBinding>>() {

    private val items = ArrayList<InGoodDetailCategoryModel>()

    /** Replaces the whole list. */
    fun putItems(items: List<InGoodDetailCategoryModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AreasCategoryItemBinding> {
        val binding = AreasCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = BindingViewHolder(binding)
        binding.root.clicksDelay().subscribe {
            // A click while the holder has no adapter position (NO_POSITION, -1) finds no item and
            // is ignored.
            val category = items.getOrNull(holder.bindingAdapterPosition) ?: return@subscribe
            // The area is always the adapter's areaId; only the category comes from the clicked
            // row.
            AreaGoodsActivity.start(activity, areaId, cardType = AreaCardType.Grid, categoryId = category.id)
            onClickCategory(areaId, category.id)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AreasCategoryItemBinding>, position: Int) {
        // The icon is hidden on every bind, so no row shows one, whatever a recycled view held
        // before.
        holder.binding.imgIcon.visibility = View.GONE
        holder.binding.tvLabel.text = items[position].value
    }
}
