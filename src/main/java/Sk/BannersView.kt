/*
 * Shows banners as a horizontally scrolling row of gray text cards. Each card's click reports the
 * banner's index and then its link. Clicking the scaffold's indicator calls a separate list
 * callback.
 */
package Sk

import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.roundedRippleClickable
import app.banner.model.BannerImageItem as BannerItem
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.infinitescroll.InfiniteHorizontalScrollScaffold

@Composable
fun BannerCardView(
    modifier: Modifier = Modifier,
    title: String,
    width: Dp = 0.dp,
    weight: Float,
    onClick: () -> Unit,
    onIndexClick: (() -> Unit)? = null
) = Text(
    modifier = modifier.clip(RoundedCornerShape(width))
        .fillMaxHeight().aspectRatio(weight)
        .roundedRippleClickable(0.dp) { onIndexClick?.invoke(); onClick() },
    text = title, color = Color.Gray
)

@Composable
fun BannersView(
    modifier: Modifier = Modifier,
    posture: SizeClass = rememberDevicePosture(),
    banners : List<BannerItem>,
    width: Dp = 0.dp,
    padding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 20.dp),
    weight: Float = 3f,
    onClickBanner: (String) -> Unit,
    onListClick: (() -> Unit)? = null,
    onBannerIndexClick: ((Int) -> Unit)? = null,
) = InfiniteHorizontalScrollScaffold(
    modifier = modifier,
    sizeClass = posture,
    items = banners,
    contentPadding = padding,
    onIndicatorClick = onListClick,
) { index, it ->
    BannerCardView(
        title = it.title,
        width = width,
        weight = weight,
        onClick = { onClickBanner(it.link) },
        onIndexClick = {
            onBannerIndexClick?.invoke(index)
        }
    )
}
