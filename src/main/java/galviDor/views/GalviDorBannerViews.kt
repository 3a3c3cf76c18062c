/*
 * Shows one banner of a numbered series, either as a wide "belt" or as a "card", always inside a
 * light theme. GalviDorBannerView reports visibility to its caller, then hands the media and
 * position to one of two private layouts. Each layout stacks a rounded MediaView under a small "n
 * / total" label. The layouts differ in aspect ratio, label placement and size, and in whether the
 * width is capped.
 */
package galviDor.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import app.typography.AppTheme
import app.typography.Theme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.shapedShadow
import media.MediaViewData
import ui.media.MediaView

/**
 * Passed as aspectRatio to MediaView, one constant per layout.
 */
private const val BELT_BANNER_ASPECT_RATIO = 2.523077f
private const val CARD_BANNER_ASPECT_RATIO = 0.818f

@Composable
fun GalviDorBannerView(
    modifier: Modifier = Modifier,
    isBelt: Boolean,
    mediaViewData: MediaViewData,
    index: Int,
    total: Int,
    isVisible: Boolean,
    onVisibleBanner: () -> Unit,
) {
    // Keyed on isVisible, so the callback runs only when the value changes to true. A true on
    // first composition also fires it. A recomposition with the same value does not, but a change
    // from false back to true fires it again.
    LaunchedEffect(isVisible) {
        if (isVisible) {
            onVisibleBanner()
        }
    }
    // Forces the light theme whatever the surrounding mode, so AppTheme colors below resolve to
    // light values.
    Theme(themeMode = ThemeMode.LIGHT) {
        if (isBelt) {
            BeltBanner(
                modifier = modifier,
                mediaViewData = mediaViewData,
                index = index,
                total = total,
            )
        } else {
            CardBanner(
                modifier = modifier,
                mediaViewData = mediaViewData,
                index = index,
                total = total,
            )
        }
    }
}

@Composable
private fun BeltBanner(
    modifier: Modifier = Modifier,
    mediaViewData: MediaViewData,
    index: Int,
    total: Int,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .shapedShadow(shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        MediaView(
            modifier = Modifier.clip(RoundedCornerShape(8.dp)),
            mediaViewData = mediaViewData,
            aspectRatio = BELT_BANNER_ASPECT_RATIO,
        )
        // Index is zero-based: index 0 with total 5 reads "1 / 5". The first padding is an outer
        // margin and the second is inside the background. align(Center) overrides the Box's
        // TopStart.
        Text(
            text = "${index + 1} / $total",
            modifier = Modifier
                .padding(6.dp)
                .background(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 5.dp, vertical = 2.dp)
                .align(Alignment.Center),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.labelSmall,
        )
    }
}

@Composable
private fun CardBanner(
    modifier: Modifier = Modifier,
    mediaViewData: MediaViewData,
    index: Int,
    total: Int,
) {
    val sizeClass = rememberDevicePosture()
    Box(
        modifier = modifier
            .then(if (sizeClass == SizeClass.Medium) Modifier.width(400.dp) else Modifier)
            .fillMaxWidth()
            .shapedShadow(shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        MediaView(
            modifier = Modifier.clip(RoundedCornerShape(8.dp)),
            mediaViewData = mediaViewData,
            aspectRatio = CARD_BANNER_ASPECT_RATIO,
        )
        // Uses the same label scheme as the belt, but pinned bottom-left with larger padding and
        // text.
        Text(
            text = "${index + 1} / $total",
            modifier = Modifier
                .padding(12.dp)
                .background(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .align(Alignment.BottomStart),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.labelMedium,
        )
    }
}
