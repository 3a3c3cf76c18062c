package sort

import app.booking.model.ListLayout
import androidx.annotation.ArrayRes
import app.sortoption.SortOptions
import cardtype.CardType
import databinding.AreasGoodsSortBinding
import kr.co.belrato.waug.R
import java.text.NumberFormat

/**
 * The bar above a goods list: the total count, the current sort (tapping it opens the sort
 * choice) and a button that switches the cards between full-width rows and a grid.
 */
object SortViewBinder {

    fun bind(
        root: AreasGoodsSortBinding,
        initialIndex: Int,
        initialCardType: ListLayout,
        onClick: () -> Unit,
        onCardTypeChange: (ListLayout) -> Unit,
    ) {
        setSortType(root, initialIndex)
        var cardType = initialCardType
        setCardTypeIcon(root, cardType)
        root.sortButton.setOnClickListener { onClick() }
        root.cardTypeButton.setOnClickListener {
            cardType = if (cardType == ListLayout.Agenda) ListLayout.Grid else ListLayout.Agenda
            setCardTypeIcon(root, cardType)
            onCardTypeChange(cardType)
        }
    }

    /** Shows the label of sort [index]; an index out of range shows the first (recommended) one. */
    fun setSortType(root: AreasGoodsSortBinding, index: Int) {
        val labels = SortOptions.getSortLabels(root.root.context)
        root.sortButton.text = labels.getOrElse(index) { labels.first() }
    }

    fun setTotalCount(root: AreasGoodsSortBinding, totalCount: Int) {
        root.totalCountText.text = NumberFormat.getIntegerInstance().format(totalCount)
    }

    // The button shows the layout a tap switches to.
    private fun setCardTypeIcon(root: AreasGoodsSortBinding, cardType: ListLayout) {
        root.cardTypeButton.setImageResource(
            if (cardType == ListLayout.Agenda) R.drawable.ic_card_grid else R.drawable.ic_card_wide
        )
    }

    /**
     * The same bar for lists whose sort labels come from the string array [array] and whose cards
     * switch between [CardType.Agenda] rows and a [CardType.Grid].
     */
    fun setup(
        binding: AreasGoodsSortBinding,
        @ArrayRes array: Int,
        initSortIndex: Int,
        initCardType: CardType,
        onSortClick: () -> Unit,
        onZoomChanged: (CardType) -> Unit,
    ) {
        setSortIndex(binding, array, initSortIndex)
        var cardType = initCardType
        setCardTypeIcon(binding, cardType)
        binding.sortButton.setOnClickListener { onSortClick() }
        binding.cardTypeButton.setOnClickListener {
            cardType = if (cardType == CardType.Agenda) CardType.Grid else CardType.Agenda
            setCardTypeIcon(binding, cardType)
            onZoomChanged(cardType)
        }
    }

    /** Shows label [index] of [array]; an index out of range shows the first one. */
    fun setSortIndex(binding: AreasGoodsSortBinding, @ArrayRes array: Int, index: Int) {
        val labels = binding.root.context.resources.getStringArray(array)
        binding.sortButton.text = labels.getOrElse(index) { labels.first() }
    }

    /** A sort bar with no card switch: label [selectedIndex] of [items], tapping it runs [onSortClick]. */
    fun bindSortHeader(binding: AreasGoodsSortBinding, @ArrayRes items: Int, selectedIndex: Int, onSortClick: () -> Unit) {
        setSortIndex(binding, items, selectedIndex)
        binding.cardTypeButton.visibility = android.view.View.GONE
        binding.sortButton.setOnClickListener { onSortClick() }
    }

    /** Same as [setSortIndex]. */
    fun updateSortHeader(binding: AreasGoodsSortBinding, @ArrayRes items: Int, selectedIndex: Int) =
        setSortIndex(binding, items, selectedIndex)

    /** Same as [setTotalCount]. */
    fun setResultCount(binding: AreasGoodsSortBinding, count: Int) = setTotalCount(binding, count)

    private fun setCardTypeIcon(root: AreasGoodsSortBinding, cardType: CardType) {
        root.cardTypeButton.setImageResource(
            if (cardType == CardType.Agenda) R.drawable.ic_card_grid else R.drawable.ic_card_wide
        )
    }

    /** A sort label on its own: label [selectedIndex] of [items] on [view], tapping it runs [onSortClick]. */
    fun bindSortType(view: android.widget.TextView, @ArrayRes items: Int, selectedIndex: Int, onSortClick: () -> Unit) {
        val labels = view.resources.getStringArray(items)
        view.text = labels.getOrElse(selectedIndex) { labels.first() }
        view.setOnClickListener { onSortClick() }
    }
}
