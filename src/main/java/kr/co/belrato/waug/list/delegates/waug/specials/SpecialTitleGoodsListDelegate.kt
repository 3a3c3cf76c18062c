/*
 * Binds the special-deals header row: it shows or hides the top block, sets the title from the
 * remote page model with its more-button hidden, and wires the sort and card-layout control. Sort
 * clicks and layout switches go back to the caller through the two constructor callbacks, and the
 * delegate holds no state beyond them.
 */
package kr.co.belrato.waug.list.delegates.waug.specials

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import app.sortoption.SortOptions as SortTypeMapper
import sort.bind

import viewholder.BindingViewHolder

import databinding.DelegateSpecialTitleGoodsListBinding

import listitem.ListItem

import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel

import specials.SpecialGoodsTitleListModel

import app.booking.model.ListLayout as CardType

/**
 * 특가 상품 타이틀/정렬 Delegate
 *
 */
class SpecialTitleGoodsListDelegate(
    private val specialPageModel: SpecialPageModel,
    private val onClickSort: (Int) -> Unit,
    private val onChangeCardType: (CardType) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * Inflates without attaching to the parent so RecyclerView can manage the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateSpecialTitleGoodsListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The adapter asks each delegate in turn, and this one claims only SpecialGoodsTitleListModel
     * rows.
     */
    override fun isForViewType(
        items: ArrayList<ListItem>,
        position: Int
    ): Boolean {
        return items[position] is SpecialGoodsTitleListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Binding is skipped silently if the holder came from another delegate's layout.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateSpecialTitleGoodsListBinding) {
            with(holder.binding) {
                // Reads through bindingAdapterPosition rather than the position argument, so the
                // cast relies on that slot still holding a SpecialGoodsTitleListModel.
                val bindingItem = items[holder.bindingAdapterPosition] as SpecialGoodsTitleListModel

                layoutTop.root.isVisible = bindingItem.isVisible()

                // Title comes from page-level config, not from the row item, so every bound row
                // shows the same text.
                layoutTitle.setView(specialPageModel.specialPageTitle.content, isMoreVisible = false)

                // Converts the configured sort type to the index the sort control selects
                // initially.
                val sortType = SortTypeMapper.toIndex(specialPageModel.sortType)

                // The order listener forwards the index computed above at bind time, and the
                // card-type listener forwards whatever layout the control reports.
                layoutSort.bind(
                    orderItemsArrayRes = bindingItem.sortItems(),
                    initialSelectedIndex = sortType,
                    initialCardType = specialPageModel.cardType,
                    orderClickListener = {
                        onClickSort(sortType)
                    },
                    cardTypeChangeListener = {
                        onChangeCardType(it)
                    }
                )
            }
        }
    }
}
