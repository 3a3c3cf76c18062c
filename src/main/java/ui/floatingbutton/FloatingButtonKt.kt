/*
 * Draws a pill-shaped floating bar with three tappable segments, each an icon and a label, and
 * shows or hides it by the scroll direction of a lazy list. FloatingButton holds the state: it
 * compares each new offset with the last saved one, sets a target fraction of 0 or 1, animates
 * toward it, and composes floatingButtonContent only while that target is above zero.
 * floatingButtonContent lays out the segments, applies the animated fraction as alpha, sends each
 * tap to its own callback, and adds a small dot to the first or last segment when that segment's
 * flag is set.
 */
package ui.floatingbutton

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.nestedRememberLazyListOffset
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme
import resources.R
import designsystem.R as DesignSystemR

/**
 * Holds no state of its own; the caller decides visibility and opacity. The width argument goes
 * into alpha, so 0 is fully transparent, 1 is fully opaque, and values in between appear during
 * the animation.
 */
@Composable
fun floatingButtonContent(
    modifier: Modifier = Modifier,
    width: Float,
    showFirstDivider: Boolean,
    showSecondDivider: Boolean,
    onClickCarModelFilterButton: () -> Unit,
    onClickMapButton: () -> Unit,
    onClickFilterButton: () -> Unit
) {
    // Read once and shared by the background, ripple, divider and dot colors; icons and labels
    // read AppTheme.colors directly.
    val colors = AppTheme.colors

    // The outer corners use a 38dp radius. Each end segment below repeats that radius only on its
    // outer side, so its ripple stays inside the pill.
    Row(
        modifier = modifier
            .alpha(width)
            .background(
                colors.floatingBackground,
                shape = RoundedCornerShape(38.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        //차종
        Row(modifier = Modifier.roundedRippleClickable(
            shape = RoundedCornerShape(
                topStart = 38.dp,
                bottomStart = 38.dp
            ),
            color = colors.floatingBackground,
            onClick = onClickCarModelFilterButton
        ).padding(
            start = 12.dp, end = 10.dp, top = 12.dp, bottom = 12.dp
        )) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = DesignSystemR.drawable.ic_car_model),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppTheme.colors.floatingContent)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    "차종",
                    style = AppTheme.typography.label,
                    color = AppTheme.colors.floatingContent
                )

            }

            // When set, a 4dp dot in the indicator color follows the label after a 2dp gap. It
            // sits inside the clickable segment, so it widens that segment by 6dp.
            if (showFirstDivider) {
                Spacer(modifier = Modifier.width(2.dp))
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .background(colors.indicator, shape = CircleShape)
                )
            }
        }

        // A 12dp-tall line between the first and middle segments, with 2dp of padding on each
        // side.
        VerticalDivider(
            modifier = Modifier
                .height(12.dp)
                .padding(horizontal = 2.dp)
                .background(colors.floatingBackground)
        )

        //지도
        Row(
            modifier = Modifier.roundedRippleClickable(
                shape = RoundedCornerShape(0),
                color = colors.floatingBackground,
                onClick = onClickMapButton
            ).padding(horizontal = 12.dp, vertical = 12.dp)
        ) {
            // The enclosing middle segment uses a square-cornered ripple because neither of its
            // edges meets the pill's rounded ends.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.ic_map),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppTheme.colors.floatingContent)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    stringResource(R.string.map),
                    style = AppTheme.typography.label,
                    color = AppTheme.colors.floatingContent
                )
            }
        }

        // Second line, between the map and filter segments, drawn without a background of its own.
        VerticalDivider(
            modifier = Modifier
                .height(12.dp)
                .padding(horizontal = 2.dp)
        )

        // The last segment rounds only its end corners and pads 10dp at the start and 12dp at the
        // end, mirroring the first segment's 12dp start and 10dp end.
        Row(
            modifier = Modifier.roundedRippleClickable(
                shape = RoundedCornerShape(
                    topEnd = 38.dp,
                    bottomEnd = 38.dp
                ),
                color = colors.floatingBackground,
                onClick = onClickFilterButton
            ).padding(start = 10.dp, end = 12.dp, top = 12.dp, bottom = 12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = DesignSystemR.drawable.ic_filter),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppTheme.colors.floatingContent)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    stringResource(R.string.filter),
                    style = AppTheme.typography.label,
                    color = AppTheme.colors.floatingContent
                )

            }
            // The same 6dp-wide dot as in the first segment, driven by showSecondDivider.
            if (showSecondDivider) {
                Spacer(modifier = Modifier.width(2.dp))
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .background(colors.indicator, shape = CircleShape)
                )
            }
        }
    }
}

/**
 * Adds scroll-driven visibility around floatingButtonContent; all three tap callbacks and both dot
 * flags pass straight through.
 */
@Composable
fun FloatingButton(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    showFirstDivider: Boolean,
    showSecondDivider: Boolean,
    onClickCarModelFilterButton: () -> Unit,
    onClickMapButton: () -> Unit,
    onClickFilterButton: () -> Unit
) {
    // An int offset delegated from the list state; each new value restarts the LaunchedEffect
    // below.
    val scrollValue by scrollState.nestedRememberLazyListOffset()

    // Target opacity, either 1 (shown) or 0 (hidden). It is saveable, so the bar keeps its shown
    // or hidden state across recreation.
    val fractionState = rememberSaveable { mutableFloatStateOf(1f) }
    // The offset seen on the previous effect run, starting at 0. It is the baseline for the
    // direction check.
    val scrollValueValue = rememberSaveable { mutableIntStateOf(0) }

    // Animates toward the target; this is the value that actually reaches alpha.
    val widthFraction = animateFloatAsState(
        targetValue = fractionState.floatValue,
        label = ""
    )

    // Hide while scrolling forward, show again while scrolling back
    LaunchedEffect(scrollValue) {
        // Example: a stored 120 and a new 150 mean forward scrolling, so the target drops to 0. A
        // new 90 raises it to 1. An equal value leaves the target unchanged.
        if (scrollValue > scrollValueValue.intValue) {
            fractionState.floatValue = 0f
        } else if (scrollValue < scrollValueValue.intValue) {
            fractionState.floatValue = 1f
        }

        // Saved after the comparison, so the next run compares against this offset and not an
        // older one.
        scrollValueValue.intValue = scrollValue
    }

    // Tests the target rather than the animated value. On hide, the content leaves composition at
    // once. On show, it is composed again and fades in as widthFraction climbs toward 1 from
    // wherever it stopped.
    if (fractionState.floatValue > 0f) {
        // Passes the animated value rather than the target, so opacity follows the animation.
        floatingButtonContent(
            modifier = modifier,
            width = widthFraction.value,
            showFirstDivider = showFirstDivider,
            showSecondDivider = showSecondDivider,
            onClickCarModelFilterButton = onClickCarModelFilterButton,
            onClickMapButton = onClickMapButton,
            onClickFilterButton = onClickFilterButton
        )

    }

}
