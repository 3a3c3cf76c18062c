/*
 * Supplies Compose content for a Material 3 range slider: two track renderers that take a
 * RangeSliderState, and a demo that drives RangeSliderView. Each public lambda delegates to a
 * private holder object, so callers choose a track style by passing a value instead of calling a
 * composable directly. The demo keeps both values in its own remembered state and writes back
 * whatever pair the slider reports.
 */
package ui.rangeslider

import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * The opt-in is required because RangeSliderState is experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
object RangeSliderComposables {
    val defaultContent: @Composable (RangeSliderState) -> Unit = { DefaultRangeSliderContent.Content(it) }
    val secondaryContent: @Composable (RangeSliderState) -> Unit = { SecondaryRangeSliderContent.Content(it) }
    val demoContent: @Composable () -> Unit = { SliderDemoContent.Content() }

    // Stateful sample that keeps both slider values in remembered state.
    private object SliderDemoContent {
        @Composable
        fun Content() {
            // The values start at 30,000 and 100,000, so the upper value opens at the 100,000
            // maximum.
            var start by remember { mutableDoubleStateOf(30_000.0) }
            var end by remember { mutableDoubleStateOf(100_000.0) }
            RangeSliderView(
                maxValue = 100_000.0,
                currentMin = start,
                currentMax = end,
            ) { left, right ->
                start = left
                // Writing both state values triggers recomposition, so RangeSliderView gets the
                // new currentMin and currentMax.
                end = right
            }
        }
    }

    // Track drawn with the theme's active and inactive colors, without a gap around the thumbs.
    private object DefaultRangeSliderContent {
        @Composable
        fun Content(it: RangeSliderState) {
            val palette = AppTheme.colors
            // The 2 dp inside corner is half of the 4 dp height, so the track ends are fully
            // rounded.
            SliderDefaults.Track(
                rangeSliderState = it,
                modifier = Modifier.height(4.dp),
                colors = SliderDefaults.colors(
                    activeTrackColor = palette.primary,
                    inactiveTrackColor = palette.secondary,
                ),
                thumbTrackGapSize = 0.dp,
                trackInsideCornerSize = 2.dp,
            )
        }
    }

    /**
     * Draws the same track as DefaultRangeSliderContent, with the same height, colors, gap and
     * corner size.
     */
    private object SecondaryRangeSliderContent {
        @Composable
        fun Content(it: RangeSliderState) {
            val palette = AppTheme.colors
            SliderDefaults.Track(
                rangeSliderState = it,
                modifier = Modifier.height(4.dp),
                colors = SliderDefaults.colors(
                    activeTrackColor = palette.primary,
                    inactiveTrackColor = palette.secondary,
                ),
                thumbTrackGapSize = 0.dp,
                trackInsideCornerSize = 2.dp,
            )
        }
    }
}
