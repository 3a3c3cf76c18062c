/*
 * Draws a 3dp track whose inner bar grows as the given scroll state moves through content wider
 * than the screen. The track's own width is measured after layout and fed back into state. The bar
 * width is the visible fraction of the content plus the scrolled fraction, both scaled to the
 * track and capped at its width, and changes to it are animated. Content no wider than the screen
 * gets a bar that fills the track.
 */
package ui.views.popular

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun PopularAreaAnimateIndicatorView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    contentWidth: Dp
) {
    val density = LocalDensity.current

    // Screen width stands in for the visible width of the scrolled content.
    val deviceWidth = LocalConfiguration.current.screenWidthDp.dp

    // Starts at 0dp until the first measurement, so every width derived from it is 0dp on the
    // first frame.
    var widthState by remember { mutableStateOf(0.dp) }
    val scrollValue = remember { derivedStateOf { scrollState.value } }
    // Scroll offset converted from pixels to dp; keyed on the offset, so the conversion is rebuilt
    // each time it changes.
    val currentScroll = remember(scrollValue.value) { derivedStateOf { density.run { scrollValue.value.toDp() } } }

    // Dp divided by Dp yields a plain ratio. For example, a 300dp track, a 360dp screen and 1080dp
    // of content give 300 × 1/3 = 100dp.
    val indicatorWidth = remember(widthState, contentWidth, deviceWidth) {
        derivedStateOf {
            (widthState.value * (deviceWidth / contentWidth)).dp
        }
    }

    // Visible part plus scrolled part, kept within the track width
    val clampedIndicatorWidth = remember(currentScroll.value, indicatorWidth.value, widthState, contentWidth) {
        // Continuing that example, 360dp of scroll adds 300 × 360 / 1080 = 100dp for a 200dp bar;
        // at the end of the scroll, 720dp adds 200dp for 300dp, which the cap holds at the track
        // width.
        derivedStateOf {
            (
                ( widthState.value * currentScroll.value.value / contentWidth.value ) +
                    indicatorWidth.value.value
            )
                .coerceIn(0f, widthState.value).dp
        }
    }

    val processedTargetWidth =
        if( contentWidth > deviceWidth ){
            clampedIndicatorWidth.value
        }
        else {
            // When the content fits on screen, the screen width is the target, which is at least
            // the track's width and so fills it.
            deviceWidth
        }

    val animatedProgressWidth by animateDpAsState(
        targetValue = processedTargetWidth,
        label = "animatedProgressWidth"
    )

    Row(
        modifier = modifier
            .onSizeChanged {
                // Storing the measured width recomposes the view and recomputes both derived
                // widths from the real track size.
                widthState = density.run { it.width.toDp() }
            }
            .fillMaxWidth()
            .height(3.dp)
            .background(AppTheme.colors.indicatorTrack),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .width(animatedProgressWidth)
                .height(3.dp)
                .background(AppTheme.colors.indicatorBar)
        )
    }
}
