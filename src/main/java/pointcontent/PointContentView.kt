/*
 * Renders the point screen as one LazyColumn. PointContent supplies the lazy scope, and
 * buildPointList fills it with an optional info item, then a refresh loading item or the card
 * section, then an append loading item. The items chosen depend on the paging load states and
 * itemCount read during each list build. A change in loading state or count therefore produces a
 * different set of items.
 */
package pointcontent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.typography.AppTheme
import mypage.point.view.PointCardView
import mypage.point.view.PointInfoView
import point.viewdata.PointCardViewData
import point.viewdata.PointInfoViewData

@Composable
fun PointContent(
    modifier: Modifier = Modifier,
    pointInfo: PointInfoViewData?,
    pointCards: LazyPagingItems<PointCardViewData>
) {
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        buildPointList(
            pointInfo = pointInfo,
            pointCards = pointCards,
            context = this,
        )
    }
}

/**
 * Takes the LazyListScope as a parameter, so the same item sequence can be added to any lazy list.
 */
fun buildPointList(
    pointInfo: PointInfoViewData?,
    pointCards: LazyPagingItems<PointCardViewData>,
    context: LazyListScope,
) {
    // A null pointInfo adds no info item and also skips sectionText further down.
    pointInfo?.let {
        context.item { PointInfoView(info = pointInfo) }
    }

    // While the first page is refreshing, only topSpacer follows. The header, cards and empty
    // state wait until refresh leaves Loading.
    if (pointCards.loadState.refresh == LoadState.Loading) {
        context.item(content = PointContentSingletons.topSpacer)
    } else {
        if (pointInfo != null) {
            context.item(content = PointContentSingletons.sectionText)
        }

        // Added on every finished refresh, whether or not there are cards.
        context.item(content = PointContentSingletons.itemDivider)

        if (pointCards.itemCount == 0) {
            context.item(content = PointContentSingletons.sectionDivider)
        } else {
            // Indexing pointCards tells paging which item was accessed, which can start the next
            // page load. A null slot draws nothing.
            context.items(count = pointCards.itemCount) { index ->
                pointCards[index]?.let { card ->
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        PointCardView(pointCard = card)
                        // With 3 cards, indices 0 and 1 get a divider with 20 dp vertical padding
                        // and index 2 does not, so dividers only sit between cards.
                        if (index != pointCards.itemCount - 1) {
                            Divider(
                                modifier = Modifier.padding(vertical = 20.dp),
                                color = AppTheme.semanticColors.line.divider
                            )
                        }
                    }
                }
            }
        }
    }

    // Loading indicator at the end while the next page is being fetched
    if (pointCards.loadState.append == LoadState.Loading) {
        // Checked independently of refresh, so it can follow either the card section or topSpacer.
        context.item(content = PointContentSingletons.itemSpacer)
    }
}
