/*
 * Draws a pill-shaped area-filter button that fades out as a grid scrolls down and back in as it
 * scrolls up. SearchAreaFilterFloatingButton compares each new value from rememberScrollOffset
 * with the previous one, sets a target alpha of 0 or 1, animates it, and passes the animated value
 * to FloatingButton. FloatingButton draws the icon, the label and an optional dot, and forwards
 * clicks.
 */
package search.views

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import designsystem.R
import app.typography.AppTheme
import ui.loading.rememberScrollOffset
import app.ui.edgetoedge.rippleClickable

@Composable
fun FloatingButton(
    modifier: Modifier = Modifier,
    alpha: Float,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val backgroundColor = AppTheme.colors.primary

    // Alpha comes first in the chain, so the background and the ripple fade together. Padding
    // comes after rippleClickable, so the padded area is also clickable.
    Row(
        modifier = modifier
            .alpha(alpha)
            .background(backgroundColor, RoundedCornerShape(38.dp))
            .rippleClickable(38.dp, AppTheme.colors.primary, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(R.drawable.ic_search_filter),
                null,
                tint = AppTheme.colors.onPrimary,
            )

            Text(
                stringResource(R.string.search_area_filter),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.onPrimary
            )
        }

        // Small dot marking the button
        if (enabled) {
            Spacer(modifier = Modifier.size(4.dp).background(AppTheme.colors.indicator, CircleShape))
        }
    }
}

@Composable
fun SearchAreaFilterFloatingButton(
    modifier: Modifier = Modifier,
    scrollState: LazyGridState,
    enabled: Boolean,
    onClickAreaFilter: () -> Unit,
) {
    val firstVisibleItemScrollOffset by rememberScrollOffset(scrollState)
    val alpha = remember { mutableFloatStateOf(1f) }
    // Holds the offset seen on the previous change. It starts at 0, so the first positive offset
    // hides the button.
    val lastScrollY = remember { mutableIntStateOf(0) }

    // Hide while scrolling down, show again while scrolling up
    LaunchedEffect(firstVisibleItemScrollOffset) {
        // Example: a move from 80 to 120 hides the button, and a later move from 120 to 50 shows
        // it again. Equal offsets leave alpha as it is.
        if (firstVisibleItemScrollOffset > lastScrollY.intValue) {
            alpha.floatValue = 0f
        }

        if (firstVisibleItemScrollOffset < lastScrollY.intValue) {
            alpha.floatValue = 1f
        }

        // This is stored after both checks, so each comparison uses the offset from the previous
        // change.
        lastScrollY.intValue = firstVisibleItemScrollOffset
    }

    val alphaAnimated by animateFloatAsState(
        targetValue = alpha.floatValue,
        label = "",
    )

    // Tests the animated value, so the button stays in composition until the fade-out
    // has finished.
    if (alphaAnimated > 0f) {
        // Once the fade-out reaches 0, the button leaves composition and takes no clicks until an
        // upward scroll brings it back.
        FloatingButton(
            modifier = modifier,
            enabled = enabled,
            alpha = alphaAnimated,
            onClick = onClickAreaFilter,
        )
    }
}
