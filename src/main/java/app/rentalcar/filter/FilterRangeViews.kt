/*
 * Renders a titled range filter for rental cars (price, rating or year) with a two-thumb slider
 * and a label showing the chosen bounds. Slider positions live in two saveable double states that
 * hold offsets from maxLimit, so the full range runs from minLimit - maxLimit up to 0. The
 * composable creates these states with createMinState and createMaxState and builds its label from
 * them with buildRangeLabel. On each slider move, applyRangeChange writes the new offsets back and
 * reports absolute bounds to the caller. The getters and setters only wrap the state values.
 */
package app.rentalcar.filter

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatInt
import app.typography.AppTheme
import kotlin.math.ceil
import resources.StringResources
import ui.rangeslider.RangeSliderView

@Composable
fun FilterRangeViewForRentalCar(
    modifier: Modifier = Modifier,
    key: Long,
    type: RangeType,
    minLimit: Int,
    maxLimit: Int,
    minValue: Int? = null,
    maxValue: Int? = null,
    onChangeValue: (Int, Int) -> Unit,
) {
    val context = LocalContext.current
    // Slider positions are stored as offsets from maxLimit
    val minValueState = rememberSaveable(key, minValue) {
        createMinState(minValue, minLimit, maxLimit)
    }
    val maxValueState = rememberSaveable(key, maxValue) {
        createMaxState(maxValue, maxLimit)
    }
    // The keys include the current offsets from both states, so any slider move that changes them
    // rebuilds the label. Reading the states here also makes this composable recompose when
    // applyRangeChange writes them.
    val rangeLabelState = rememberSaveable(key, getMinValue(minValueState), getMaxValue(maxValueState)) {
        buildRangeLabel(maxLimit, type, context, maxValueState, minValueState)
    }
    Column(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(
                        when (type) {
                            RangeType.Price -> StringResources.priceFilterTitle
                            RangeType.Rating -> StringResources.ratingFilterTitle
                            RangeType.Year -> StringResources.yearFilterTitle
                        }
                    ),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
                // Only the price filter shows the extra note beside the title.
                if (type == RangeType.Price) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(StringResources.priceFilterNote),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.caption
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = getRangeLabel(rangeLabelState),
                    color = AppTheme.colors.textAccent,
                    style = AppTheme.typography.caption
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // rangeEnd is minLimit - maxLimit, the offset of the lower limit, for example -4 for
            // limits 1 and 5. Price passes 0 steps, while rating and year pass maxLimit - minLimit
            // - 1, which is 3 for those same limits.
            RangeSliderView(
                modifier = Modifier.fillMaxWidth(),
                rangeEnd = (minLimit - maxLimit).toDouble(),
                currentStart = getMinValue(minValueState),
                currentEnd = getMaxValue(maxValueState),
                steps = if (type == RangeType.Price) 0 else (maxLimit - minLimit - 1),
                onValueChange = { start, end ->
                    applyRangeChange(onChangeValue, maxLimit, minValueState, maxValueState, start, end)
                }
            )
        }
    }
}

/**
 * Turns each offset back into an absolute value by adding maxLimit, then rounds it up with ceil.
 * For example, maxLimit 500 and offset -379.4 give 120.6, shown as 121. The result is a fresh
 * MutableState, which is the form rememberSaveable stores.
 */
fun buildRangeLabel(
    maxLimit: Int,
    type: RangeType,
    context: Context,
    maxValueState: MutableDoubleState,
    minValueState: MutableDoubleState
): MutableState<String> {
    val from = maxLimit + getMinValue(minValueState)
    val to = maxLimit + getMaxValue(maxValueState)
    val label = when (type) {
        RangeType.Price -> context.getString(
            StringResources.priceRangeFormat,
            ceil(from).toInt().formatInt(),
            ceil(to).toInt().formatInt()
        )

        RangeType.Rating -> context.getString(
            StringResources.ratingRangeFormat,
            ceil(from).toInt().formatInt(),
            ceil(to).toInt().formatInt()
        )

        // Year bounds are passed as plain Int values rather than through formatInt as price and
        // rating are.
        RangeType.Year -> context.getString(
            StringResources.yearRangeFormat,
            ceil(from).toInt(),
            ceil(to).toInt()
        )
    }
    return mutableStateOf(label)
}

fun getRangeLabel(state: MutableState<String>): String {
    return state.value
}

/**
 * Receives the slider's start and end as offsets from maxLimit, not as absolute values.
 */
fun applyRangeChange(
    onChangeValue: (Int, Int) -> Unit,
    maxLimit: Int,
    minValueState: MutableDoubleState,
    maxValueState: MutableDoubleState,
    start: Double,
    end: Double
) {
    // The states are written before the callback so the next composition reads the new positions
    // and the label's keys change.
    setMinValue(minValueState, start)
    setMaxValue(maxValueState, end)
    // Rounds the same way as the label, so the caller gets the values shown. For example, offsets
    // -380.0 and -0.2 with maxLimit 500 report 120 and 500.
    onChangeValue(
        ceil(start + maxLimit).toInt(),
        ceil(end + maxLimit).toInt(),
    )
}

/**
 * With no minValue, the lower thumb starts at the lower limit. For example, minLimit 100 and
 * maxLimit 500 give -400.0.
 */
fun createMinState(minValue: Int?, minLimit: Int, maxLimit: Int): MutableDoubleState {
    return mutableDoubleStateOf(
        if (minValue != null) {
            (minValue - maxLimit).toDouble()
        } else {
            (minLimit - maxLimit).toDouble()
        }
    )
}

fun getMinValue(state: MutableDoubleState): Double {
    return state.value
}

fun setMinValue(state: MutableDoubleState, value: Double) {
    state.value = value
}

/**
 * Converts an absolute upper bound to an offset; for example, maxValue 300 with maxLimit 500 gives
 * -200.0.
 */
fun createMaxState(maxValue: Int?, maxLimit: Int): MutableDoubleState {
    return mutableDoubleStateOf(
        if (maxValue != null) {
            (maxValue - maxLimit).toDouble()
        } else {
            // An offset of 0 is maxLimit itself, so a missing maxValue puts the upper thumb at the
            // top of the range.
            0.0
        }
    )
}

fun getMaxValue(state: MutableDoubleState): Double {
    return state.value
}

fun setMaxValue(state: MutableDoubleState, value: Double) {
    state.value = value
}
