/*
 * Renders one activity from the paged list in the card style picked by the screen's layout toggle.
 * The wide layout stacks a wide card and, for every item except the final one, a divider in a
 * column. The grid layout draws only the grid card, and any other layout draws nothing. The index
 * and the paging items are used only to detect the last item.
 */
package syberel

import activitycard.GridActivityCard
import activitycard.WideActivityCard
import activity.ActivityCardViewData
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.booking.model.ListLayout
import app.typography.AppTheme

@Composable
internal fun CategoryItemContent(
    item: ActivityCardViewData,
    index: Int,
    cardType: ListLayout,
    pagingItems: LazyPagingItems<ActivityCardViewData>,
    onClickActivity: (Long) -> Unit,
) {
    when (cardType) {
        ListLayout.Wide -> {
            Column(modifier = Modifier.fillMaxSize()) {
                WideActivityCard(
                    buyAbleItem = item,
                    isPinned = true,
                    onClickActivity = onClickActivity,
                )

                // No divider below the last item.
                if (index != pagingItems.itemCount - 1) {
                    // Example: with itemCount 20, indices 0 to 18 get a divider and index 19 does
                    // not.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                        color = AppTheme.semanticColors.border.divider,
                    )
                }
            }
        }
        ListLayout.Grid -> {
            GridActivityCard(
                buyAbleItem = item,
                onClickActivity = onClickActivity,
            )
        }
        else -> {}
    }
}
