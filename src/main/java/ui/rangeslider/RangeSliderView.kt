/*
 * Two composables wrap the Material 3 RangeSlider with matching bordered 26 dp thumbs and the
 * default track. One picks an hour span on 0 to 23, the other a Double span between caller-given
 * bounds. Each keeps the current range in local state keyed on its inputs, and the slider
 * overwrites that state on every drag. A LaunchedEffect reports each new range, including the
 * first, to the callback.
 */
package ui.rangeslider

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * Reports whole hours. With no steps the thumbs move continuously, so fractional positions are cut
 * down by toInt before the callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HourRangeSliderView(
    modifier: Modifier = Modifier,
    start: Int,
    end: Int,
    onChangeHour: (Int, Int) -> Unit,
) {
    // Keyed on both inputs, so new values from the caller replace a dragged range. The end hour is
    // the lower bound: start = 22, end = 6 gives 6f..22f, and the callback below then receives
    // (22, 6), the caller's own order.
    var range by remember(start, end) { mutableStateOf(end.toFloat()..start.toFloat()) }

    // Remembered without keys so each thumb keeps its press and drag state across recompositions;
    // the thumbs below take these same sources instead of the lambda parameter.
    val startInteractionSource = remember { MutableInteractionSource() }
    val endInteractionSource = remember { MutableInteractionSource() }

    // Runs on first composition and again on every range change. The caller is therefore also told
    // the initial value, not just user drags. Like the inputs, the end hour comes first.
    LaunchedEffect(range) {
        // toInt truncates toward zero, so a thumb at 13.7 reports 13, and 23 is reported only with
        // the thumb at the far right.
        onChangeHour.invoke(range.endInclusive.toInt(), range.start.toInt())
    }

    RangeSlider(
        value = range,
        onValueChange = { range = it },
        modifier = modifier,
        valueRange = 0f..23f,
        startInteractionSource = startInteractionSource,
        endInteractionSource = endInteractionSource,
        startThumb = { interactionSource ->
            SliderDefaults.Thumb(
                interactionSource = startInteractionSource,
                modifier = Modifier
                    .size(26.dp)
                    .border(
                        width = 4.dp,
                        color = AppTheme.colors.thumbBorder,
                        shape = CircleShape
                    ),
                colors = SliderDefaults.colors(
                    thumbColor = AppTheme.colors.thumbFill
                ),
                thumbSize = DpSize(26.dp, 26.dp) // 원하는 크기로 조정
            )
        },
        endThumb = { interactionSource ->
            SliderDefaults.Thumb(
                interactionSource = endInteractionSource,
                modifier = Modifier
                    .size(26.dp)
                    .border(
                        width = 4.dp,
                        color = AppTheme.colors.thumbBorder,
                        shape = CircleShape
                    ),
                colors = SliderDefaults.colors(
                    thumbColor = AppTheme.colors.thumbFill
                ),
                thumbSize = DpSize(26.dp, 26.dp) // 원하는 크기로 조정
            )
        },
        track = { rangeSliderState ->
            SliderDefaults.Track(rangeSliderState = rangeSliderState)
        }
    )
}

/**
 * Works in Float internally because the slider does, converting at the edges: Double to Float
 * going in, Float to Double coming back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RangeSliderView(
    modifier: Modifier = Modifier,
    minValue: Double = 0.0,
    maxValue: Double,
    currentMin: Double,
    currentMax: Double,
    steps: Int = 0,
    onChangePrice: (Double, Double) -> Unit,
) {
    // A change to either current value from the caller resets the range to those values, narrowed
    // to Float.
    var range by remember(currentMin, currentMax) { mutableStateOf(currentMin.toFloat()..currentMax.toFloat()) }

    // Shared with the thumbs below so each thumb shows the interaction state of its own side.
    val startInteractionSource = remember { MutableInteractionSource() }
    val endInteractionSource = remember { MutableInteractionSource() }

    // For example, maxValue = 0.1 becomes 0.1f, which widens back to about 0.10000000149. The
    // check returns 0.1 itself, while values between the ends come back widened from Float.
    LaunchedEffect(range) {
        // Hand back the exact Double bound when the Float value equals it
        onChangePrice.invoke(
            if (range.start == minValue.toFloat()) minValue else range.start.toDouble(),
            if (range.endInclusive == maxValue.toFloat()) maxValue else range.endInclusive.toDouble()
        )
    }

    // With steps = 3 on 0..100 the thumbs snap to 0, 25, 50, 75 and 100; the default 0 leaves them
    // continuous.
    RangeSlider(
        value = range,
        onValueChange = { range = it },
        modifier = modifier,
        valueRange = minValue.toFloat()..maxValue.toFloat(),
        startInteractionSource = startInteractionSource,
        endInteractionSource = endInteractionSource,
        startThumb = { interactionSource ->
            SliderDefaults.Thumb(
                interactionSource = startInteractionSource,
                modifier = Modifier
                    .size(26.dp)
                    .border(
                        width = 4.dp,
                        color = AppTheme.colors.thumbBorder,
                        shape = CircleShape
                    ),
                colors = SliderDefaults.colors(
                    thumbColor = AppTheme.colors.thumbFill
                ),
                thumbSize = DpSize(26.dp, 26.dp) // 원하는 크기로 조정
            )
        },
        endThumb = { interactionSource ->
            SliderDefaults.Thumb(
                interactionSource = endInteractionSource,
                modifier = Modifier
                    .size(26.dp)
                    .border(
                        width = 4.dp,
                        color = AppTheme.colors.thumbBorder,
                        shape = CircleShape
                    ),
                colors = SliderDefaults.colors(
                    thumbColor =  AppTheme.colors.thumbFill
                ),
                thumbSize = DpSize(26.dp, 26.dp) // 원하는 크기로 조정
            )
        },
        track = { rangeSliderState ->
            SliderDefaults.Track(rangeSliderState = rangeSliderState)
        },
        steps = steps
    )

}
