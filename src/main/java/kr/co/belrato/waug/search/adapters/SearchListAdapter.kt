/*
 * Drives the search screen's RecyclerView with a delegation adapter that picks a delegate for each
 * ListItem type. The put* methods either replace the list through setItems or append to it, and
 * every one of them redraws the whole list. isPopular records whether the popular list was the
 * last one set, and it is passed along with each goods-card click. Wish-list clicks from both
 * goods delegates go through onClickWishList, which updates the matching goods before calling the
 * outer callback.
 */
package kr.co.belrato.waug.search.adapters

import models.GoodsAgendaCardListModel as AgendaGoodsCard
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.list.delegates.GoodsAgendaCardListDelegate
import kr.co.belrato.waug.list.delegates.waug.search.SearchAreasListDelegate
import kr.co.belrato.waug.list.delegates.waug.search.SearchEmptyListDelegate
import kr.co.belrato.waug.list.delegates.waug.search.SearchGoodTitleListDelegate
import kr.co.belrato.waug.list.delegates.waug.search.SearchGuidesListDelegate
import kr.co.belrato.waug.list.delegates.waug.search.SearchPopularAreasListDelegate
import kr.co.belrato.waug.list.delegates.waug.search.SearchJallaVoListDelegate
import listitem.ListItem
import kr.co.belrato.waug.list.models.waug.search.SearchEmptyListModel as EmptyResultItem
import kr.co.belrato.waug.list.models.waug.search.SearchJallaVoListModel as GoodsListItem

class SearchListAdapter(
    recyclerView: RecyclerView,
    onRequestSignIn: () -> Unit,
    onClickPopularArea: (Long) -> Unit,
    onClickSearchedArea: (Long) -> Unit,
    onClickGoodsWishList: (GoodsDTO, Boolean) -> Unit,
    onClickJallaVo: (GoodsDTO) -> Unit,
    onClickSearchedGoods: (GoodsDTO, Boolean) -> Unit
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    /**
     * Only putPopularItems sets this to true, and putSearchItems and putEmptyResult set it to
     * false. The append methods and putJallaVo leave it unchanged.
     */
    private var isPopular = false

    // Keeps the wished state of every matching goods entry in sync before forwarding the click
    private val onClickWishList: (GoodsDTO, Boolean) -> Unit = { goods, wished ->
        this.items.forEach { item ->
            when (item) {
                is GoodsListItem -> {
                    // A GoodsListItem holds several goods, so each one is checked. The same
                    // goodsId can appear in both item kinds, and every copy is updated.
                    item.goods.forEach { goodsDTO ->
                        if (goodsDTO.goodsId == goods.goodsId) {
                            goodsDTO.isWished = wished
                        }
                    }
                }
                is AgendaGoodsCard -> {
                    val goodsDTO = item.goods
                    if (goodsDTO.goodsId == goods.goodsId) {
                        goodsDTO.isWished = wished
                    }
                }
            }
        }

        this.notifyDataSetChanged()

        onClickGoodsWishList(goods, wished)
    }

    /**
     * Delegates are added in the order of the TYPE_ constants below, from guide 0 to goods card 6.
     */
    init {
        delegatesManager
            .addDelegate(SearchGuidesListDelegate())
            .addDelegate(SearchEmptyListDelegate())
            .addDelegate(SearchPopularAreasListDelegate(onClickPopularArea))
            .addDelegate(SearchJallaVoListDelegate(onRequestSignIn, onClickJallaVo, onClickWishList))
            .addDelegate(SearchAreasListDelegate(onClickSearchedArea))
            .addDelegate(SearchGoodTitleListDelegate())
            .addDelegate(GoodsAgendaCardListDelegate(
                onRequestSignIn,
                onClickWishList,
                { goods -> onClickSearchedGoods(goods, isPopular) }
            ))

        // The decoration casts parent.adapter to SearchListAdapter, so this recyclerView must be
        // given this adapter.
        recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView.context))
    }

    fun clearAdapter() {
        setItems(arrayListOf())

        this.notifyDataSetChanged()
    }

    fun putEmptyRecommendGoods(items: ArrayList<ListItem>) {
        // Appends to the current list. If no list has been set yet, the ?. skips the add and the
        // call only redraws.
        this.items?.addAll(items)

        this.notifyDataSetChanged()
    }

    fun putEmptyResult() {
        isPopular = false

        setItems(arrayListOf<ListItem>(EmptyResultItem()))

        this.notifyDataSetChanged()
    }

    fun putGoods(items: ArrayList<ListItem>) {
        this.items?.addAll(items)

        this.notifyDataSetChanged()
    }

    fun putPopularItems(items: ArrayList<ListItem>) {
        isPopular = true

        setItems(items)

        this.notifyDataSetChanged()
    }

    fun putJallaVo(item: ListItem) {
        // If no list has been set yet, a new list is filled and then set.
        val items = this.items ?: arrayListOf()
        val iterator = items.iterator()

        // Removes every GoodsListItem so the added item replaces any earlier recent-goods row.
        while (iterator.hasNext()) {
            if (iterator.next() is GoodsListItem) {
                iterator.remove()
            }
        }

        items.add(item)

        if (items.size > 1)
            // sortBy is stable; an item with sortOrder 1 added after items with 0 and 2 ends up
            // between them.
            items.sortBy { it.sortOrder }

        setItems(items)

        this.notifyDataSetChanged()
    }

    fun putSearchItems(items: ArrayList<ListItem>) {
        isPopular = false

        setItems(items)

        this.notifyDataSetChanged()
    }

    companion object {
        const val TYPE_EMPTY_SEARCH = 1
        const val TYPE_RECENT_GOODS = 3
        const val TYPE_SEARCH_AREAS = 4
        const val TYPE_SEARCH_GOOD = 6
        const val TYPE_SEARCH_GOOD_TITLE = 5
        const val TYPE_SEARCH_GUIDE = 0
        const val TYPE_SEARCH_POPULAR_AREA = 2
    }

    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

        /**
         * Read once, in pixels, as a float; toInt below truncates it.
         */
        private val spacing = context.resources.getDimension(R.dimen.search_goods_card_margin)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Views with no adapter position keep the offsets from super.
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val adapter = parent.adapter as SearchListAdapter

            // Only goods cards get side margins; super has already zeroed the offsets of every
            // other row.
            when (adapter.items[position]) {
                is AgendaGoodsCard -> {
                    outRect.left = spacing.toInt()
                    outRect.right = spacing.toInt()
                }
            }
        }
    }
}
