/*
 * Holds shared composable lambdas for the specials list: the empty-state content handed to the
 * grid, and a sample that drives SpecialActivitiesContentView with three mock cards and local
 * state. Sort and layout live in remembered state, so changing them through the bar recomposes the
 * view the way a real caller would.
 */
package specials.list.views

import activity.previewActivityCardViewData as mockCard
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.booking.model.ListLayout
import app.filter.FilterCellViewData as FilterCellData
import app.ui.edgetoedge.SizeClass
import emptystate.EmptyStateMessage
import paging.rememberMockPagingItems

object SpecialActivitiesSingletons {

    /**
     * The receiver is ColumnScope, so whoever invokes this lambda must do so inside a Column.
     */
    val gridHeaderContent: @Composable ColumnScope.() -> Unit = {
        EmptyStateMessage(
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * With no filters, the chips stay hidden. The bar shows 3 as its count. The view starts with
     * "RECOMMEND" sorting in Wide layout, giving one column with dividers after the first two
     * cards.
     */
    val activitiesContent: @Composable () -> Unit = {
        val selectedTypeIndex = 3
        val sortType = remember { mutableStateOf("RECOMMEND") }
        val cardType = remember { mutableStateOf(ListLayout.Wide) }
        val devicePosture = SizeClass.Compact
        val scrollState = rememberLazyGridState()
        val filterContents: List<FilterCellData> = listOf()
        val items = rememberMockPagingItems(
            listOf(
                mockCard(), mockCard(), mockCard()
            )
        )
        SpecialActivitiesContentView(
            devicePosture = devicePosture,
            scrollState = scrollState,
            filterContents = filterContents,
            sortType = sortType.value,
            cardType = cardType.value,
            selectedIndex = selectedTypeIndex,
            items = items,
            onClickReset = {},
            onRemoveFilterItem = {},
            onChangeSortType = { sortType.value = it },
            onChangeCardType = { cardType.value = it },
            onClickActivity = {},
        )
    }
}
