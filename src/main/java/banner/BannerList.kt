package banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.banner.model.BannerImageItem
import app.ui.edgetoedge.roundedRippleClickable
import image.NetworkImage

/**
 * A horizontally scrolling row of banner images, [spacing] apart. Tapping a banner hands its link
 * to [onClick] and its position to [sendEventClick].
 */
@Composable
fun BannerList(
    modifier: Modifier = Modifier,
    banners: List<BannerImageItem>,
    spacing: Dp,
    contentPadding: PaddingValues,
    onClick: (link: String) -> Unit,
    sendEventClick: (index: Int) -> Unit = {},
) {
    LazyRow(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        itemsIndexed(banners) { index, banner ->
            // One banner shows at a time at full width, with the next one peeking in.
            NetworkImage(
                modifier = Modifier
                    .fillParentMaxWidth(0.9f)
                    .aspectRatio(2f)
                    .clip(RoundedCornerShape(8.dp))
                    .roundedRippleClickable(cornerRadius = 8.dp) {
                        onClick(banner.link)
                        sendEventClick(index)
                    },
                url = banner.imageUrl,
                contentDescription = banner.title,
            )
        }
    }
}
