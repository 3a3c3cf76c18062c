/*
 * Each category row has a container that is rebuilt on every bind with one inflated row per
 * taxonomy, so taxonomy rows are not recycled views of their own. Both kinds of tap change the
 * check state in the data objects, then redraw the whole category row with notifyItemChanged. That
 * rebinds the row and rebuilds its taxonomy rows from the new state. setChecked gives both levels
 * the same selected or unselected look.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import checkbox.CheckType
import databinding.ListItemAreaFilterCategoryBinding
import databinding.ListItemAreaFilterTaxonomyBinding
import kr.co.belrato.core.data.model.response.areas.AreaCategoryDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import viewholder.BindingViewHolder

/**
 * The categories of the area filter, each with its taxonomies under it. Tapping a category checks
 * or clears it with all its taxonomies; tapping a taxonomy toggles it, and the category becomes
 * Checked when all of its taxonomies are, Partial when some are, None when none are. The check
 * states are written into the category objects themselves, which belong to the filter model.
 */
class AreaFilterCategoryParentAdapter : RecyclerView.Adapter<BindingViewHolder<ListItemAreaFilterCategoryBinding>>() {
    private val items = arrayListOf<AreaCategoryDTO>()

    fun putItems(categories: List<AreaCategoryDTO>) {
        items.clear()
        items.addAll(categories)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAreaFilterCategoryBinding> =
        BindingViewHolder(ListItemAreaFilterCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAreaFilterCategoryBinding>, position: Int) {
        val category = items[holder.bindingAdapterPosition]
        val binding = holder.binding
        binding.tvCategory.text = category.value
        // Partial shows with the selected look, as Checked does; only None shows unselected.
        setChecked(binding.tvCategory, category.checkedType != CheckType.None)
        binding.tvCategory.setOnClickListener {
            // A Partial or None category becomes Checked and a Checked one becomes None, and every
            // taxonomy is set to match. So tapping a Partial category checks all of its
            // taxonomies.
            val checked = if (category.checkedType == CheckType.Checked) CheckType.None else CheckType.Checked
            category.checkedType = checked
            category.taxonomies.forEach { it.checkedType = checked }
            notifyItemChanged(holder.bindingAdapterPosition)
        }

        // Clears the taxonomy rows this holder showed for its previous category, so rows do not
        // pile up when the view is recycled or rebound.
        binding.layoutTaxonomies.removeAllViews()
        category.taxonomies.forEach { taxonomy ->
            val row = ListItemAreaFilterTaxonomyBinding.inflate(LayoutInflater.from(binding.root.context), binding.layoutTaxonomies, true)
            row.tvTaxonomy.text = taxonomy.value
            setChecked(row.tvTaxonomy, taxonomy.checkedType == CheckType.Checked)
            row.tvTaxonomy.setOnClickListener {
                taxonomy.checkedType = if (taxonomy.checkedType == CheckType.Checked) CheckType.None else CheckType.Checked
                val checkedCount = category.taxonomies.count { it.checkedType == CheckType.Checked }
                // With three taxonomies, 0 checked gives None, 3 gives Checked, and 1 or 2 give
                // Partial. The 0 branch is tested before the size branch.
                category.checkedType = when (checkedCount) {
                    0 -> CheckType.None
                    category.taxonomies.size -> CheckType.Checked
                    else -> CheckType.Partial
                }
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    private fun setChecked(view: TextView, checked: Boolean) {
        view.setTextColor(ContextCompat.getColor(view.context, if (checked) ColorRes2.filter_selected_text else ColorRes2.filter_unselected_text))
        view.setBackgroundResource(if (checked) DrawableRes2.bg_filter_selected else DrawableRes2.bg_filter_unselected)
    }
}
