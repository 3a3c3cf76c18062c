package sort

import androidx.annotation.ArrayRes
import app.booking.model.ListLayout
import databinding.AreasGoodsSortBinding
import kr.co.belrato.waug.R

// The sort bar above a list whose sort labels come from a string array: the result count, the
// current sort (tapping it calls the click listener, which opens the sort choice) and a button
// that switches the cards between full-width (agenda) rows and a grid.

/**
 * Shows label [initialSelectedIndex] of [orderItemsArrayRes] and the card-type button for
 * [initialCardType]; each tap of that button switches the type and reports the new one.
 */
fun AreasGoodsSortBinding.bind(
    @ArrayRes orderItemsArrayRes: Int,
    initialSelectedIndex: Int,
    initialCardType: ListLayout,
    orderClickListener: () -> Unit,
    cardTypeChangeListener: (ListLayout) -> Unit,
) {
    setSelectedOrder(orderItemsArrayRes, initialSelectedIndex)
    var cardType = initialCardType
    setCardTypeIcon(cardType)
    sortButton.setOnClickListener { orderClickListener() }
    cardTypeButton.setOnClickListener {
        cardType = if (cardType == ListLayout.Agenda) ListLayout.Grid else ListLayout.Agenda
        setCardTypeIcon(cardType)
        cardTypeChangeListener(cardType)
    }
}

/** Shows label [index] of [orderItemsArrayRes]; an index out of range shows the first one. */
fun AreasGoodsSortBinding.setSelectedOrder(@ArrayRes orderItemsArrayRes: Int, index: Int) =
    SortViewBinder.setSortIndex(this, orderItemsArrayRes, index)

/** Shows [count] as the number of results. */
fun AreasGoodsSortBinding.setResultCount(count: Int) = SortViewBinder.setTotalCount(this, count)

// The button shows the layout a tap switches to.
private fun AreasGoodsSortBinding.setCardTypeIcon(cardType: ListLayout) {
    cardTypeButton.setImageResource(
        if (cardType == ListLayout.Agenda) R.drawable.ic_card_grid else R.drawable.ic_card_wide
    )
}
