/*
 * Shows a card's images as a swipeable carousel, with the badge overlay and a dot indicator
 * stacked on top. At most five images are used, and the title image comes first. When there is
 * more than one image, the pager gets a huge page count and each page is wrapped back onto an
 * image by modulo. This gives the effect of endless swiping. PageIndicator draws one IndicatorDot
 * per image and marks the current one.
 */
package app.booking3

import activity.ActivityCardViewData.Image as ActivityImageViewData
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import app.typography.AppTheme
import app.typography.AppTheme as Theme
import app.ui.components.Image
import app.ui.edgetoedge.dropShadow
import app.booking.model.ListLayout as CardType

@Composable
internal fun ActivitySwipeImage(
    modifier: Modifier = Modifier,
    viewData: ActivityImageViewData,
    cardType: CardType
) {

    // title image first, then goods images, at most 5
    val images = (listOf(viewData.titleImage) + viewData.goodsImages).take(5)
    // more than one image: effectively endless paging, wrapped by modulo below
    val pagerState = rememberPagerState { if (images.size > 1) Int.MAX_VALUE else images.size }
    // Box children draw in order, so the overlay and the indicator sit above the pager.
    Box(modifier = modifier) {
        HorizontalPager(
            modifier = Modifier.fillMaxSize(),
            state = pagerState,
            pageSpacing = 16.dp,
        ) { position ->
            val index = if (images.size <= 1) position else position % images.size

            Image(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                url = images[index]
            )
        }
        // The positional true is showGoodsBadges, so goods badges replace the originals or
        // experience badge here.
        ActivityImageOverlay(Modifier.fillMaxSize(), viewData = viewData, cardType = cardType, true)
        // The indicator is shown only for two or more images. Its current value uses the same
        // modulo as the pages: currentPage 11 with 5 images marks dot 1.
        if (images.size > 1) PageIndicator(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 12.dp),
            current = pagerState.currentPage % images.size,
            count = images.size
        )
    }
}

/**
 * Every dot gets a 5dp primary-colored blur shadow. The selected dot is a hollow 10dp circle with
 * a 3dp surface-colored border. An unselected dot is a filled 6dp surface-colored circle with a
 * 1dp border.
 */
@Composable
fun IndicatorDot(
    isSelected: Boolean
) {
    // The light theme is forced here too, so the dot colors come from the light palette even
    // outside ActivityImageOverlay.
    Theme(themeMode = ThemeMode.LIGHT) {
        Box(
            Modifier
                .dropShadow(
                    shape = CircleShape,
                    shadowColor = AppTheme.colors.primary,
                    blurRadius = 5.dp,
                    spread = 0.dp,
                    offsetX = 0.dp,
                    offsetY = 0.dp
                )
                .then(
                    if (isSelected)
                        Modifier
                            .border(
                                width = 3.dp,
                                color = AppTheme.colors.surface,
                                shape = CircleShape
                            )
                            .size(10.dp)
                    else
                        Modifier
                            .border(
                                width = 1.dp,
                                color = AppTheme.colors.surface,
                                shape = CircleShape
                            )
                            .size(6.dp)
                            .background(
                                color = AppTheme.colors.surface,
                                shape = CircleShape
                            )
                )
        )
    }
}

@Composable
fun PageIndicator(
    modifier: Modifier = Modifier,
    current: Int,
    count: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically

    ) {
        // Draws count dots spaced 6dp apart and selects the one whose index equals current. If
        // current is outside 0 until count, no dot is selected.
        repeat(count) { index ->
            IndicatorDot(isSelected = index == current)
        }
    }
}
