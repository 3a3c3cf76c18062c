/*
 * Shows goods as cards in a two-column grid, where agenda cards span the full width and grid cards
 * take one column each. Two adapter delegates, one for each card model, draw the items and share
 * the sign-in, wish-list and click callbacks; the constructor also installs the GridLayoutManager
 * on the given RecyclerView. putItems appends goods wrapped in the card model for the requested
 * layout, and changeCardType rewraps the existing items. The mutators create the list when it is
 * null before using it.
 */
package kr.co.belrato.waug.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.model.ListLayout as CardType
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import models.GoodsAgendaCardListModel as AgendaGoodsCard
import models.GoodsGridCardListModel
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.list.delegates.GoodsAgendaCardListDelegate
import kr.co.belrato.waug.list.delegates.GoodsGridCardListDelegate
import listitem.ListItem

class GoodsCardListAdapter(
    recyclerView: RecyclerView,
    onRequestSignIn: () -> Unit,
    onClickWishList: (goods: GoodsDTO, isAdd: Boolean) -> Unit,
    onItemClick: (goods: GoodsDTO) -> Unit
) : ListDelegationAdapter<ArrayList<ListItem>>() {
    companion object {
        const val TYPE_AGENDA = 0
        const val TYPE_GRID = 0
    }

    /**
     * Each delegate handles the items of its own card model, and both get the same three
     * callbacks, so taps behave the same after a layout switch.
     */
    init {
        delegatesManager
            .addDelegate(GoodsAgendaCardListDelegate(
                onRequestSignIn,
                onClickWishList,
                onItemClick
            ))
            .addDelegate(GoodsGridCardListDelegate(
                onRequestSignIn,
                onClickWishList,
                onItemClick
            ))

        // Two spans per row: an AgendaGoodsCard takes 2 spans (full width) and anything else takes
        // 1, so two grid cards sit side by side. While items is null, every position takes the
        // full width.
        val gridManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return items?.let {
                        return if (it[position] is AgendaGoodsCard) {
                            2
                        } else {
                            1
                        }
                    } ?: 2
                }
            })
        }

        // The adapter sets the RecyclerView's layout manager itself, so a caller that replaces the
        // manager loses these span rules.
        recyclerView.layoutManager = gridManager
    }

    /**
     * Creates the list if it is missing, so this can be called before any putItems.
     */
    fun clearAdapter() {
        if (items == null) {
            items = ArrayList()
        }
        items.clear()
        notifyDataSetChanged()
    }

    fun isEmptyItems(): Boolean {
        if (items == null) {
            items = ArrayList()
        }
        return items.isEmpty()
    }

    /**
     * Appends instead of replacing, so repeated calls add more pages; any cardType other than
     * Agenda produces grid cards, and each card gets 0 as its second argument.
     */
    fun putItems(goods: List<GoodsDTO>, cardType: CardType) {
        this.items = this.items ?: arrayListOf()
        goods.map {
            when (cardType) {
                CardType.Agenda -> AgendaGoodsCard(it, 0)
                else -> GoodsGridCardListModel(it, 0)
            }
        }.toCollection(ArrayList<ListItem>()).let {
            this.items.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Rebuilds every card in the chosen model and keeps its goods; any other ListItem type is
     * dropped by mapNotNull. Example: [Agenda(a), Grid(b)] switched to a grid layout becomes
     * [Grid(a), Grid(b)].
     */
    fun changeCardType(cardType: CardType) {
        this.items = this.items ?: arrayListOf()
        val new = this.items.mapNotNull {
            when(val item = it) {
                is AgendaGoodsCard -> {
                    when(cardType) {
                        CardType.Agenda -> AgendaGoodsCard(item.goods, 0)
                        else -> GoodsGridCardListModel(item.goods, 0)
                    }
                }
                is GoodsGridCardListModel -> {
                    when(cardType) {
                        CardType.Agenda -> AgendaGoodsCard(item.goods, 0)
                        else -> GoodsGridCardListModel(item.goods, 0)
                    }
                }
                else -> null
            }
        }.toCollection(ArrayList<ListItem>())
        // Clears and refills the same list object rather than assigning the new one, so the items
        // reference does not change.
        this.items.clear()
        this.items.addAll(new)
        notifyDataSetChanged()
    }
}
