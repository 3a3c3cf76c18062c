package valraTec

import activity.ActivityBestSellerCardViewData
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One ranked activity as a full-width [ActivityBestSellerCardView]; a tap reports the whole
 * [item] to [onClick].
 */
@Composable
fun ActivityBestSellerCard(
    modifier: Modifier = Modifier,
    item: ActivityBestSellerCardViewData,
    onClick: (ActivityBestSellerCardViewData) -> Unit,
) {
    ActivityBestSellerCardView(
        modifier = modifier.fillMaxWidth(),
        viewData = item,
        onItemClick = { onClick(item) },
    )
}
