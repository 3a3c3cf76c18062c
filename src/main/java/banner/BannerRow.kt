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
import app.ui.edgetoedge.roundedRippleClickable
import image.NetworkImage

/** One banner of a [BannerRow]: its image, the link it opens and its description. */
data class BannerRowItem(
    val imageUrl: String,
    val link: String,
    val description: String,
)

/**
 * A horizontally scrolling row of square banner images, [itemSpacing] apart, sized so that
 * [visibleItemCount] of them fill the row's width (a fraction shows the next one peeking in). A
 * tap opens the banner's link ([handleLink]) and reports its position ([onClickBanner]).
 */
@Composable
fun BannerRow(
    modifier: Modifier = Modifier,
    banners: List<BannerRowItem>,
    itemSpacing: Dp,
    contentPadding: PaddingValues,
    visibleItemCount: Float,
    handleLink: (String) -> Unit,
    onClickBanner: (Int) -> Unit,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
    ) {
        itemsIndexed(banners) { index, banner ->
            NetworkImage(
                modifier = Modifier
                    .fillParentMaxWidth(1f / visibleItemCount)
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .roundedRippleClickable(cornerRadius = 8.dp) {
                        handleLink(banner.link)
                        onClickBanner(index)
                    },
                url = banner.imageUrl,
                contentDescription = banner.description,
            )
        }
    }
}
