/*
 * Builds the theme detail list by registering delegates for the header, accommodation cards, goods
 * grid cards and sections, and by laying rows out on a two-column vertical grid. The caller's
 * click, wish-list and sign-in callbacks go to those delegates. The section delegate instead
 * receives the three Section wrappers, which adapt single-argument handlers to its two-argument
 * form. putItems turns a ThemeDetailDTO into list models, choosing a layout by which of goods and
 * accommodations are empty, then replaces the items and redraws every row.
 */
package kr.co.belrato.waug.theme.adapters

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import models.AccommodationAgendaCardListModel
import models.GoodsGridCardListModel

import section.SectionListItem

import listitem.ListItem

import themes.ThemeDetailHeaderListModel

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.themes.ThemeDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.list.delegates.AccommodationAgendaCardListDelegate
import kr.co.belrato.waug.list.delegates.GoodsGridCardListDelegate
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import kr.co.belrato.waug.list.delegates.waug.themes.detail.ThemeDetailHeaderListDelegate
import kr.co.belrato.waug.model.waus.WausFilterModel

class ThemeDetailListAdapter(
    recyclerView: RecyclerView,
    onClickGoods: (GoodsDTO) -> Unit,
    onClickAccommodation: (AccommodationDTO) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMore: (String) -> Unit,
    onClickWishListGoods: (GoodsDTO, Boolean) -> Unit,
    onClickAccommodationWishList: (Long, Boolean) -> Unit
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    /**
     * These tags are handed to each list model's constructor in putItems; TYPE_HEADER is not used
     * in this class.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ACCOMMODATION = 1
        const val TYPE_GOOD = 2
        const val TYPE_ACCOMMODATION_GOOD = 3
    }

    /**
     * The section delegate gets the wrapped listeners, which receive the section as well, while
     * the card delegates get the caller's callbacks directly.
     */
    init {
        delegatesManager
            .addDelegate(ThemeDetailHeaderListDelegate())
            .addDelegate(
                AccommodationAgendaCardListDelegate(
                    false,
                    onRequestSignIn,
                    onClickAccommodationWishList,
                    onClickAccommodation
                )
            )
            .addDelegate(
                GoodsGridCardListDelegate(
                    onRequestSignIn,
                    onClickWishListGoods,
                    onClickGoods
                )
            )
            .addDelegate(
                SectionListDelegate(
                    onRequestSignIn,
                    SectionUrlClickListener(onClickMore),
                    onClickWishListGoods,
                    SectionGoodsClickListener(onClickGoods),
                    onClickAccommodationWishList,
                    SectionAccommodationClickListener(onClickAccommodation)
                )
            )
        // Building this adapter also replaces the layout manager of the RecyclerView passed in.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false)
            .apply {
                setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    // Goods cards take one of the two columns; everything else spans the full width.
                    override fun getSpanSize(position: Int): Int {
                        // Before setItems is first called, items is null, so every row defaults to
                        // the full width.
                        if (items == null) return 2
                        // Example: with a header and then three goods cards, positions 1 and 2
                        // share a row and position 3 sits alone in the left column.
                        return if (items[position] is GoodsGridCardListModel) 1
                        else 2
                    }
                })

            }
    }

    /**
     * Each call builds a new list, so earlier items are dropped rather than merged; context is
     * used only for the section titles.
     */
    fun putItems(context: Context, themeDetail: ThemeDetailDTO) {
        val items = ArrayList<ListItem>()

        // Accommodations only: a header plus one agenda card per accommodation, each with a
        // default WausFilterModel.
        if (themeDetail.goods.isEmpty() && themeDetail.accommodations.isNotEmpty()) {
            items.add(ThemeDetailHeaderListModel(themeDetail))
            themeDetail.accommodations.forEach { accommodation ->
                items.add(
                    AccommodationAgendaCardListModel(
                        accommodation,
                        WausFilterModel(),
                        TYPE_ACCOMMODATION
                    )
                )
            }
        } else {
            // The header is added in every remaining case, so when both lists are empty the result
            // is the header alone.
            items.add(ThemeDetailHeaderListModel(themeDetail))
            // Goods only: one grid card per goods item, which the span lookup places two per row.
            if (themeDetail.goods.isNotEmpty() && themeDetail.accommodations.isEmpty()) {
                themeDetail.goods.forEach { good ->
                    items.add(
                        GoodsGridCardListModel(
                            good,
                            TYPE_GOOD
                        )
                    )
                }
            } else if (themeDetail.goods.isNotEmpty() && themeDetail.accommodations.isNotEmpty()) {
                // Both present: two full-width sections, accommodations first and then goods,
                // replace the individual cards.
                items.add(
                    SectionListItem(
                        SectionDTO(
                            title = context.getString(R.string.term_popular_accommodation),
                            accommodations = themeDetail.accommodations
                        ),
                        TYPE_ACCOMMODATION_GOOD
                    )
                )
                items.add(
                    SectionListItem(
                        SectionDTO(
                            title = context.getString(R.string.term_recommend_goods),
                            goodCards = themeDetail.goods
                        ),
                        TYPE_ACCOMMODATION_GOOD
                    )
                )
            }
        }

        // Swapping the list does not refresh the view by itself here, so notifyDataSetChanged
        // follows and rebinds every row.
        this.setItems(items)
        notifyDataSetChanged()
    }
}
