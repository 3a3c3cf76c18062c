/*
 * Shows a pill-shaped floating control with a map button and a filter button, and fades it in or
 * out as a value read from the grid state changes. AccommodationFloatingButton turns each change
 * of that value into a target alpha of 0 or 1. It animates toward that target and passes the
 * animated alpha and both callbacks to FloatingButtonView, which only draws and routes clicks.
 */
package accommodation.floatingbutton

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.res2.DrawableResources
import app.res2.StringResources
import resources.Drawables
import app.typography.AppTheme
import app.ui.edgetoedge.rememberLazyGridOffset
import app.ui.edgetoedge.shapedClickable

@Composable
fun AccommodationFloatingButton(
    modifier: Modifier = Modifier,
    scrollState: LazyGridState,
    showDot: Boolean,
    onClickMapButton: () -> Unit,
    onClickFilterButton: () -> Unit,
) {
    // Only direction.value is used, and only compared with its previous value, so its absolute
    // size never matters.
    val direction = scrollState.rememberLazyGridOffset()
    // Target alpha, only ever set to 0 or 1; it starts at 1 so the control is visible before any
    // change.
    val buttonAlpha = remember { mutableFloatStateOf(1f) }
    // Last seen value of direction, starting at 0, so the first comparison is made against zero.
    val previousDirection = remember { mutableIntStateOf(0) }

    // 스크롤 방향에 따라 버튼을 숨기거나 다시 표시
    LaunchedEffect(key1 = direction.value) {
        // Example: previous 0 and new 5 gives target 0; then new 3 gives target 1; an equal value
        // leaves the target unchanged.
        if (direction.value > previousDirection.value)
            buttonAlpha.value = 0f
        if (direction.value < previousDirection.value)
            buttonAlpha.value = 1f
        // Must run after both checks so the next change is compared with this value rather than an
        // older one.
        previousDirection.value = direction.value
    }

    // Eases the displayed alpha toward the 0 or 1 target instead of jumping.
    val alpha = animateFloatAsState(
        targetValue = buttonAlpha.floatValue, label = ""
    )

    // Tests the target, not the animated value, so the view leaves composition as soon as the
    // target becomes 0. When the target returns to 1, it comes back and fades in from wherever the
    // animated alpha stands.
    if (buttonAlpha.floatValue > 0f)
        FloatingButtonView(
            modifier = modifier,
            alpha = alpha.value,
            showDot,
            onClickMapButton,
            onClickFilterButton
        )
}

/**
 * Draws the control with no state of its own. Alpha applies to the whole row, and each half gets
 * its own click area whose rounded corners cover only its outer side of the 38dp pill outline.
 */
@Composable
fun FloatingButtonView(
    modifier: Modifier = Modifier,
    alpha: Float,
    showDot: Boolean,
    onClickMapButton: () -> Unit,
    onClickFilterButton: () -> Unit,
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    Row(
        modifier = modifier
            .alpha(alpha)
            .background(colors.primary, shape = RoundedCornerShape(38.dp)), // 배경, 버튼 모양
        verticalAlignment = Alignment.CenterVertically,
    ) {
        /** 지도 */
        Row(
            modifier = Modifier.shapedClickable(RoundedCornerShape(topStart = 38.dp, bottomStart = 38.dp), colors.primary, onClick = onClickMapButton)
                .padding(12.dp),
        ) {
            // Map half: icon and label are tinted onPrimary to stand out on the primary
            // background, with a 6dp gap between them.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(DrawableResources.mapIcon),
                    null,
                    colorFilter = ColorFilter.tint(colors.onPrimary)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(StringResources.mapLabel),
                    color = colors.onPrimary,
                    style = typography.caption
                )
            }
        }
        // Short 12dp separator between the two halves, with 2dp padding on each side.
        VerticalDivider(
            modifier = Modifier.height(12.dp).padding(horizontal = 2.dp),
        )

        /** 필터 */
        Row(
            modifier = Modifier.shapedClickable(
                RoundedCornerShape(topEnd = 38.dp, bottomEnd = 38.dp), // 우상단, 우하단 모양 조정
                colors.primary,
                onClick = onClickFilterButton
            )
                .padding(start = 10.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
        ) {
            // Filter half mirrors the map half, but its start padding next to the divider is 10dp
            // instead of 12dp.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(Drawables.filterIcon),
                    null,
                    colorFilter = ColorFilter.tint(colors.onPrimary)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(StringResources.filterLabel),
                    color = colors.onPrimary,
                    style = typography.caption
                )
            }

            // When showDot is true, a 4dp circle in the divider color follows the filter label
            // after a 2dp gap; when false, nothing is added and this half is narrower.
            if (showDot) {
                Spacer(modifier = Modifier.width(2.dp))
                Box(modifier = Modifier
                    .size(4.dp)
                    .background(colors.divider, shape = CircleShape)
                )
            }
        }
    }
}
