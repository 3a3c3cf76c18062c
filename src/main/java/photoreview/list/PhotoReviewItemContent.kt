package photoreview.list

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.components.Image
import app.ui.edgetoedge.roundedRippleClickable as clickableWithRipple
import review.data.PhotoReviewViewData

// Square, rounded grid cell that reports clicks on its photo review.
fun PhotoReviewItemContent(
    onItemClick: (PhotoReviewViewData) -> Unit
): @Composable LazyGridItemScope.(item: PhotoReviewViewData, index: Int) -> Unit = { item, _ ->
    Image(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxSize()
            .clip(RoundedCornerShape(12.dp))
            .clickableWithRipple(12.dp, onClick = { onItemClick(item) })
            .aspectRatio(1f),
        url = item.image
    )
}
