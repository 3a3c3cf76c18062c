/*
 * Shows a floating filter pill whose visibility follows the scroll direction of a list. The
 * composable remembers the last offset it saw and a target opacity. An effect keyed on the offset
 * compares each new value with the stored one and sets the target to 0 or 1. The drawn opacity
 * animates toward that target, and the row leaves the composition once it reaches 0.
 */
package app.ui.filter

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable

/**
 * The floating category-filter pill of a list screen. It fades out while [lazyGridOffset] rises
 * (scrolling down) and comes back when it falls; [isFilterSelected] adds a dot after the label.
 */
@Composable
fun CategoryFilterBar(
    modifier: Modifier = Modifier,
    lazyGridOffset: Int,
    isFilterSelected: Boolean,
    onClickFilter: () -> Unit,
) {
    val colors = AppTheme.colors
    // Holds the target opacity, not the drawn one; it starts fully visible.
    val buttonAlpha = remember { mutableFloatStateOf(1f) }
    // Starts at 0, so a first offset of 40 already counts as a rise and hides the pill.
    val previousOffset = remember { mutableIntStateOf(0) }

    LaunchedEffect(key1 = lazyGridOffset) {
        // With 120 following 80 the target becomes 0; with 60 following 120 it becomes 1; an equal
        // offset leaves the target unchanged.
        if (lazyGridOffset > previousOffset.intValue) buttonAlpha.floatValue = 0f
        if (lazyGridOffset < previousOffset.intValue) buttonAlpha.floatValue = 1f
        // Stored only after both comparisons, so each check compares against the previous offset.
        previousOffset.intValue = lazyGridOffset
    }
    // Uses the default animation spec.
    val alpha = animateFloatAsState(targetValue = buttonAlpha.floatValue, label = "")

    // At opacity 0 the pill is removed instead of drawn transparent, so it takes no taps; while
    // partly faded it still takes them.
    if (alpha.value > 0f) {
        Row(
            modifier = modifier
                .alpha(alpha.value)
                .background(colors.primary, shape = RoundedCornerShape(38.dp))
                .shapedClickable(RoundedCornerShape(38.dp), colors.primary, onClick = onClickFilter)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painterResource(DrawableResources.filterChipIcon),
                null,
                colorFilter = ColorFilter.tint(colors.onPrimary)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(StringResources.filterLabel),
                color = colors.onPrimary,
                style = AppTheme.typography.caption
            )
            // The selection dot follows the label after a 2dp gap.
            if (isFilterSelected) {
                Spacer(modifier = Modifier.width(2.dp))
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .background(colors.divider, shape = CircleShape)
                )
            }
        }
    }
}
