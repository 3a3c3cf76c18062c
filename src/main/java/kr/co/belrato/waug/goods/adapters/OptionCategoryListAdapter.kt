/*
 * Shows a list of option categories, each row collapsed by default and expandable to show its
 * price rows and an optional description. putItems replaces the whole list and redraws every row.
 * onBindViewHolder fills the header text, resets the row to collapsed, rebuilds the price rows,
 * then attaches a click listener that toggles between the two states. Whether a row is open is
 * kept only in view visibility, so any rebind closes it again.
 */
package kr.co.belrato.waug.goods.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.OptionCategoryItemBinding
import databinding.OptionPriceItemBinding
import kr.co.belrato.core.data.model.response.activities.options.ActivityOptionDTO
import kr.co.belrato.waug.DrawableRes2
import extensions.setVisibleOrGone

class OptionCategoryListAdapter : RecyclerView.Adapter<BindingViewHolder<OptionCategoryItemBinding>>() {
    /**
     * Owned by the adapter; putItems copies the caller's elements in, so later changes to the
     * caller's list do not show here.
     */
    private val items: ArrayList<ActivityOptionDTO> = arrayListOf()

    fun putItems(items: List<ActivityOptionDTO>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list is swapped with no diffing, so every row rebinds and any open row
        // collapses.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<OptionCategoryItemBinding> {
        return BindingViewHolder(
            OptionCategoryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<OptionCategoryItemBinding>,
        position: Int
    ) {
        // Reads the holder's current adapter position rather than the position argument.
        val item = items[holder.bindingAdapterPosition]
        val binding = holder.binding

        with(binding) {
            with(item) {
                titleText.text = goodOptionTitle
                priceText.text = priceContent
                descriptionText.text = goodOptionDescription
            }

            // A recycled holder may still be expanded from its last item, so every bind starts collapsed.
            containerPrices.visibility = View.GONE
            divider.visibility = View.GONE
            containerDescription.visibility = View.GONE
            arrowImage.setImageResource(DrawableRes2.arrowDown)

            with(containerPrices) {
                // A recycled holder still holds the price views of its previous item. Without
                // clearing, an item with 3 prices bound after one with 2 would show 5 rows.
                removeAllViews()
                item.goodsOptionItemPrices.forEach {
                    // The parent passed here resolves to the item binding's root, not
                    // containerPrices. It is used only for layout parameters, since the view is
                    // attached by hand below.
                    val priceItemBinding = OptionPriceItemBinding.inflate(
                        LayoutInflater.from(root.context),
                        root,
                        false
                    ).apply {
                        titleText.text = it.goodOptionItemTitle
                        priceText.text = it.priceContent
                    }

                    this.addView(priceItemBinding.root)
                }
            }

            // The listener is replaced on each bind, so it always acts on the item bound last. The
            // current state is read from containerPrices' visibility.
            root.setOnClickListener {
                if (containerPrices.visibility == View.GONE) {
                    // Show price list and description
                    containerPrices.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    // The description needs both the flag and non-empty text, while the divider
                    // shows whenever the row is open.
                    containerDescription.setVisibleOrGone(
                        item.isVisibleOptionDescription && item.goodOptionDescription.isNotEmpty(),
                    )
                    arrowImage.setImageResource(DrawableRes2.arrowUp)
                } else {
                    // Hide price list and description
                    containerPrices.visibility = View.GONE
                    divider.visibility = View.GONE
                    containerDescription.visibility = View.GONE
                    arrowImage.setImageResource(DrawableRes2.arrowDown)
                }
            }
        }
    }
}
