/*
 * Shows a list of popup sections, each with an optional title, an optional description and a
 * nested list of bulleted lines. Each row holder gets its own inner ItemListAdapter in
 * onCreateViewHolder, and onBindViewHolder only swaps that adapter's strings. Data comes in
 * through putItems, which replaces the whole list and redraws every row.
 */
package kr.co.belrato.waug.components.popup.adapters

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRowSimpleBinding
import databinding.PopupContentsBinding
import decoration.SpacingItemDecoration
import holder.BindingViewHolder
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.StyleRes2
import kr.co.belrato.waug.extensions.utils.applyBullet
import listadapter.ItemListAdapter

class PopupContentsAdapter : RecyclerView.Adapter<BindingViewHolder<PopupContentsBinding>>() {

    /**
     * Holds the adapter's own list of sections, and only putItems changes it.
     */
    private val items = ArrayList<PopupContent>()

    override fun getItemCount() = items.size

    fun putItems(list: List<PopupContent>) {
        this.items.clear()
        this.items.addAll(list)
        // No diffing is done, so an empty list clears the popup and every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<PopupContentsBinding>, position: Int) {
        // Looks the item up by the holder's current adapter position instead of the position
        // argument.
        val item = items[holder.bindingAdapterPosition]

        holder.binding.also {
            // Each part is hidden when null or empty and made visible again otherwise, because a
            // recycled holder may still show the state of an earlier row.
            if (item.title.isNullOrEmpty()) {
                it.tvTitle.isGone = true
            } else {
                it.tvTitle.isVisible = true
                it.tvTitle.text = item.title
            }

            if (item.description.isNullOrEmpty()) {
                it.tvDescription.isGone = true
            } else {
                it.tvDescription.isVisible = true
                it.tvDescription.text = item.description
            }

            if (item.bullets.isEmpty()) {
                it.rvItems.isGone = true
            } else {
                // The inner adapter set at creation is fetched back and cast to its concrete types
                // before it receives the bullet strings. If it is missing or of another type,
                // nothing is set.
                it.rvItems.isVisible = true
                ((it.rvItems.adapter) as? ItemListAdapter<*, *>)?.also { adapter ->
                    (adapter as ItemListAdapter<ItemRowSimpleBinding, String>).setItemList(item.bullets)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<PopupContentsBinding> {
        return PopupContentsBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            // The inner list starts empty. Each row gets the popup text appearance and color once
            // when it is created, and each string becomes bulleted text when it is bound.
            it.rvItems.adapter = ItemListAdapter(
                onCreateViewHolder = { inflater, parents ->
                    ItemRowSimpleBinding.inflate(inflater, parents, false).also { binding ->
                        binding.root.setTextAppearance(StyleRes2.popup_item_text)
                        binding.root.setTextColor(ContextCompat.getColor(parent.context, ColorRes2.popup_item_text))
                    }
                },
                onBinding = { bind, data, _ ->
                    SpannableString.valueOf(data).also { span ->
                        bind.tvItem.text = span.applyBullet(parent.context, colorRes = ColorRes2.popup_item_bullet)
                    }
                },
                emptyList<String>()
            )
            // Added once when the holder is created, so rebinding never stacks another decoration
            // on the inner list.
            it.rvItems.addItemDecoration(SpacingItemDecoration(4f.dpToPixel, 0))
        }.let(::BindingViewHolder)
    }
}
