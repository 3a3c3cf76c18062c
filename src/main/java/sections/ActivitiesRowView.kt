/*
 * Shows activity cards in a horizontal row through LazyRowView, drawing each card with
 * showSwipeCard. When hasMoreButton is set, it also passes a RowMoreButton that calls onClickMore.
 */
package sections

import activity.ActivityCardViewData
import valraTec.showSwipeCard
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import norrator.LazyRowView

/**
 * A card click ignores the value handed to onClickItem and reports that card's own id and
 * description title to onClickActivity, so the title may be null.
 */
@Composable
fun ActivitiesRowView(
    modifier: Modifier = Modifier,
    activities: List<ActivityCardViewData>,
    hasMoreButton: Boolean,
    onClickActivity: (id: Long, title: String?) -> Unit,
    onClickMore: () -> Unit,
) {
    LazyRowView(
        modifier = modifier.fillMaxWidth(),
        contents = activities,
        contentPadding = PaddingValues(horizontal = 8.dp),
        minWidth = 283.dp,
        header = if (hasMoreButton) {
            // Trailing "more" button after the activity cards
            { item { RowMoreButton(onClickMore = onClickMore) } }
        } else {
            // When hasMoreButton is false, no header lambda is given, so the row holds only the
            // activity cards.
            null
        },
    ) { activity, minimumHeightStateModifier ->
        showSwipeCard(
            modifier = minimumHeightStateModifier,
            viewData = activity,
            onClickItem = { _ ->
                onClickActivity(
                    activity.id, activity.description.title
                )
            },
        )
    }
}
