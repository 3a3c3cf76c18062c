package app.review.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A small spinning ring shown while more reviews are loading. */
@Composable
fun ReviewsProgressBar(modifier: Modifier = Modifier) {
    CustomCircularProgressIndicator(
        modifier = modifier,
        strokeWidth = 2.dp,
        indicatorSize = 20.dp,
    )
}
