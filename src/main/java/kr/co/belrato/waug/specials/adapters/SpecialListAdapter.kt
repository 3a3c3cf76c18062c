/*
 * Builds a special-offers page of sections, banners, a title and sort header, and goods cards from
 * adapter delegates. Its init installs a two-span GridLayoutManager and a spacing decoration on
 * the given RecyclerView. Goods appear as full-width agenda cards or half-width grid cards, and
 * the header delegate's callback converts every existing goods card to the chosen layout. Every
 * change to items ends in calculationFirstGridPositionAndNotifyDataSetChanged, so the decoration
 * knows where the first grid card sits and can alternate column spacing from there.
 */
package kr.co.belrato.waug.specials.adapters

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import models.GoodsAgendaCardListModel as AgendaGoodsCard
import models.GoodsGridCardListModel
import listitem.ListItem
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.list.delegates.BannerListDelegate
import kr.co.belrato.waug.list.delegates.GoodsAgendaCardListDelegate
import kr.co.belrato.waug.list.delegates.GoodsGridCardListDelegate
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import kr.co.belrato.waug.list.delegates.waug.specials.SpecialTitleGoodsListDelegate
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import app.booking.model.ListLayout as CardType

/**
 * Construction replaces the RecyclerView's layout manager and adds a decoration, and each further
 * construction on the same view adds another decoration.
 */
class SpecialListAdapter(
    recyclerView: RecyclerView,
    specialPageModel: SpecialPageModel,

    onCouponDownload: ((String) -> Unit),
    onClickMiddleBanner: ((String, String) -> Unit),
    onClickSort: ((Int) -> Unit),

    onClickGoods: ((GoodsDTO) -> Unit),
    onRequestSignIn: (() -> Unit),

    onClickMore: ((SectionDTO, String) -> Unit),
    onClickGoodsWishList: ((GoodsDTO, Boolean) -> Unit),
    onClickGoodsInSection: ((SectionDTO, GoodsDTO) -> Unit),
    onClickAccommodationWishList: ((Long, Boolean) -> Unit),
    onClickAccommodationInSection: ((SectionDTO, AccommodationDTO) -> Unit)
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    /**
     * putGoodItems passes TYPE_GOOD as the second argument of new cards; the layout switch below
     * passes 0.
     */
    companion object {
        const val TYPE_GOOD_SECTION = 0
        const val TYPE_BANNER = 1
        const val TYPE_GOOD_TITLE = 2
        const val TYPE_GOOD = 3
    }

    /**
     * Property initializers run before the init block, so the decoration exists when init adds it
     * to the RecyclerView.
     */
    private val decoration: SpacingDecoration = SpacingDecoration(recyclerView.context)

    init {
        delegatesManager
            .addDelegate(
                SectionListDelegate(
                    onRequestSignIn,
                    onClickMore,
                    onClickGoodsWishList,
                    onClickGoodsInSection,
                    onClickAccommodationWishList,
                    onClickAccommodationInSection
                )
            )
            .addDelegate(BannerListDelegate(20F, 30F, onCouponDownload, onClickMiddleBanner))
            .addDelegate(
                SpecialTitleGoodsListDelegate(specialPageModel, onClickSort) {
                    // Records the chosen layout on the shared page model, then rebuilds each goods
                    // card as that layout with the same goods and leaves other items alone. For
                    // example, with Agenda chosen, [Section, Title, Grid(a), Grid(b)] becomes
                    // [Section, Title, Agenda(a), Agenda(b)].
                    specialPageModel.cardType = it

                    // map builds a separate list, so the clear below does not empty the cards
                    // before they are added back.
                    val cards = items.map { everyItem ->
                        var card = everyItem

                        if (card is AgendaGoodsCard) {
                            card = when (it) {
                                CardType.Agenda -> {
                                    AgendaGoodsCard(card.goods, 0)
                                }
                                else -> {
                                    GoodsGridCardListModel(card.goods, 0)
                                }
                            }
                        } else if (card is GoodsGridCardListModel) {
                            card = when (it) {
                                CardType.Agenda -> {
                                    AgendaGoodsCard(card.goods, 0)
                                }
                                else -> {
                                    GoodsGridCardListModel(card.goods, 0)
                                }
                            }
                        }

                        card
                    }

                    // Refills the existing list in place, keeping the same list reference held by
                    // the adapter.
                    this@SpecialListAdapter.items.clear()
                    this@SpecialListAdapter.items.addAll(cards)
                    calculationFirstGridPositionAndNotifyDataSetChanged()
                }
            )
            .addDelegate(
                GoodsAgendaCardListDelegate(
                    onRequestSignIn,
                    onClickGoodsWishList,
                    onClickGoods
                )
            )
            .addDelegate(
                GoodsGridCardListDelegate(
                    onRequestSignIn,
                    onClickGoodsWishList,
                    onClickGoods
                )
            )

        // Two spans per row, so a grid card uses half the width.
        val layoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false)
            .apply {
                // Grid cards take one of the two spans, everything else spans the full width
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                    override fun getSpanSize(position: Int): Int {
                        // Before any items are set, every position takes the full width.
                        items ?: return 2

                        // For example, two grid cards at positions 5 and 6 each take 1 span and
                        // share a row, while a section takes 2.
                        return if (items[position] is GoodsGridCardListModel) 1 else 2
                    }

                }
            }

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(decoration)
    }

    internal fun calculationFirstGridPositionAndNotifyDataSetChanged() {
        // indexOfFirst gives -1 when there is no grid card, and the decoration then counts columns
        // from -1.
        this.decoration.setFirstGridPosition(items.indexOfFirst { it is GoodsGridCardListModel })
        notifyDataSetChanged()
    }

    /**
     * Keeps sections, banners and the title and removes only goods cards, so fresh goods can be
     * appended after the header.
     */
    fun clearGoodItems() {
        val filteredItems: ArrayList<ListItem> = ArrayList(
            items.asSequence()
                .filter { it !is AgendaGoodsCard && it !is GoodsGridCardListModel }
                .toList()
        )

        items.clear()
        items.addAll(filteredItems)

        calculationFirstGridPositionAndNotifyDataSetChanged()
    }

    /**
     * Appends the new cards after the current items in the same list, or in a new list if none is
     * set, then passes it through putItems to recompute grid spacing.
     */
    fun putGoodItems(goodList: List<GoodsDTO>, cardType: CardType) {
        putItems(
            (
                    this.items ?: ArrayList()
                    )
                .apply {
                    goodList.forEach {
                        add(
                            when (cardType) {
                                CardType.Agenda -> {
                                    AgendaGoodsCard(it, TYPE_GOOD)
                                }
                                else -> {
                                    GoodsGridCardListModel(it, TYPE_GOOD)
                                }
                            }
                        )
                    }
                }
        )
    }

    /**
     * The list is kept by reference, so the in-place changes made elsewhere in this class act on
     * it directly.
     */
    fun putItems(items: ArrayList<ListItem>) {
        setItems(items)
        calculationFirstGridPositionAndNotifyDataSetChanged()
    }

    class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Read once as a pixel dimension and truncated to an int when applied.
         */
        private val spacing = context.resources.getDimension(DimenRes.goodsCardSpacing)
        /**
         * Stays -1 until the adapter first reports a position.
         */
        private var firstGridPosition = -1

        fun setFirstGridPosition(position: Int) {
            firstGridPosition = position
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            // Views that are being removed or are not yet bound get no extra offset.
            if (position == RecyclerView.NO_POSITION) return
            // This assumes the attached adapter is a SpecialListAdapter.
            val model = (parent.adapter as SpecialListAdapter).items[position]

            // Any other item type keeps only the default offsets from super.
            when (model) {
                is AgendaGoodsCard -> {
                    // Agenda cards span the full width and are inset equally on both sides.
                    outRect.left = spacing.toInt()
                    outRect.right = spacing.toInt()
                }
                is GoodsGridCardListModel -> {
                    // Alternate the inner spacing between the left and right grid column
                    if ((position - firstGridPosition) % 2 == 0) {
                        // For example, with firstGridPosition 4, position 4 is an even offset and
                        // gets a left inset, and position 5 gets a right one. This relies on grid
                        // cards being contiguous from firstGridPosition, because any other item
                        // among them shifts the parity.
                        outRect.left = spacing.toInt()
                    } else {
                        outRect.right = spacing.toInt()
                    }
                }
            }
        }
    }
}
