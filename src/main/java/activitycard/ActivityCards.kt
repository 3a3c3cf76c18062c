package activitycard

import activity.ActivityCardViewData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import valraTec.ActivityGridCardView
import valraTec.ActivityWideCardView

/**
 * Full-width card of [buyAbleItem]. A pinned card keeps one fixed image; an unpinned one lets the
 * user swipe through the activity's images. A tap reports the activity id.
 */
@Composable
fun WideActivityCard(
    modifier: Modifier = Modifier,
    buyAbleItem: ActivityCardViewData,
    isPinned: Boolean = false,
    onClickActivity: (Long) -> Unit,
) {
    ActivityWideCardView(
        modifier = modifier,
        viewData = buyAbleItem,
        useSwipeImage = !isPinned,
        onClickItem = { onClickActivity(buyAbleItem.id) },
    )
}

/** Half-width card of [buyAbleItem] for a two-column grid. A tap reports the activity id. */
@Composable
fun GridActivityCard(
    modifier: Modifier = Modifier,
    buyAbleItem: ActivityCardViewData,
    onClickActivity: (Long) -> Unit,
) {
    ActivityGridCardView(
        modifier = modifier,
        viewData = buyAbleItem,
        onClickItem = { onClickActivity(buyAbleItem.id) },
    )
}
