/*
 * Each filter model becomes one group row, and each row gets its own category list for that
 * filter. The reset action lives only on the first group, so the whole screen shares a single
 * reset entry point.
 */
package kr.co.belrato.waug.specials.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.SpecialFilterGroupBinding
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageFilterModel
import viewholder.BindingViewHolder

/**
 * The special page's filter screen: one group per filter (its title over its category tree, each
 * level a [SpecialFilterItemListAdapter]); the first group's reset button calls [onReset].
 */
class SpecialFilterAdapter(
    private val filters: ArrayList<SpecialPageFilterModel>,
    private val onReset: () -> Unit
) : RecyclerView.Adapter<BindingViewHolder<SpecialFilterGroupBinding>>() {

    override fun getItemCount(): Int = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<SpecialFilterGroupBinding> =
        BindingViewHolder(SpecialFilterGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<SpecialFilterGroupBinding>, position: Int) {
        val filter = filters[position]
        with(holder.binding) {
            titleText.text = filter.filterTitle.content
            // Other rows set the button to GONE explicitly because holders are recycled, and a
            // holder that once showed row 0 would otherwise keep a visible reset button.
            resetButton.visibility = if (position == 0) android.view.View.VISIBLE else android.view.View.GONE
            resetButton.setOnClickListener { onReset() }
            // A new item-list adapter is built on every bind rather than reused, so the nested
            // list only ever shows the categories of the filter now bound.
            categoryList.adapter = SpecialFilterItemListAdapter(filter.categories)
        }
    }
}
