/*
 * Draws a rounded map button that fades out when selectedIndex rises and fades back in when it
 * falls, and reports its measured height to the caller. A remembered target alpha is switched by
 * an effect keyed on selectedIndex, which compares it with the previous index held in remembered
 * state. animateFloatAsState smooths the switch, and the row stays in composition only while the
 * animated value is above zero. Each size change of the row is turned into Dp and passed to
 * onChangeHeight.
 */
package app.area.bottombutton

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import areares.AreaDrawableIds
import aq.AreaStringIds
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun BottomFloatingButton(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    onChangeHeight: (Dp) -> Unit,
    onClickMap: () -> Unit
) {
    val density = LocalDensity.current
    val height = remember { mutableStateOf(0.dp) }

    // Target alpha, where 1f means shown and 0f means hidden; it starts at 1f, so the button is
    // visible on first composition.
    val toggle = remember { mutableFloatStateOf(1f) }
    // Starts at 0, so a first selectedIndex of 0 keeps the button shown, while a first index of 2
    // gives 2 > 0 and fades it out at once.
    val oldSelectedIndex = remember { mutableIntStateOf(0) }
    val animatedAlpha by animateFloatAsState(
        targetValue = toggle.floatValue,
        label = ""
    )
    // Hide the button when the index grows, show it again when it shrinks
    LaunchedEffect(selectedIndex) {
        // Example: going from 1 to 3 sets the target to 0f, and going back from 3 to 2 sets it to
        // 1f; an equal index changes nothing.
        if (selectedIndex > oldSelectedIndex.intValue) {
            toggle.floatValue = 0f
        }
        if (selectedIndex < oldSelectedIndex.intValue) {
            toggle.floatValue = 1f
        }
        // Stored only after both comparisons, so the next run compares against this index rather
        // than an older one.
        oldSelectedIndex.intValue = selectedIndex
    }

    // This checks animatedAlpha, not the target, so hiding fades the row out before removing it.
    // When it is shown again, the row returns with alpha rising from its last animated value.
    if (animatedAlpha > 0f) {
        Row(
            modifier = modifier
                .onSizeChanged {
                    // toDp needs a Density receiver, which is why the pixel height is converted
                    // inside this scope.
                    with(density) {
                        height.value = it.height.toDp()
                        // Runs when the row first appears and on every later size change, but not
                        // when the row leaves composition, so the caller keeps the last height it
                        // was given.
                        onChangeHeight(it.height.toDp())
                    }
                }
                .alpha(animatedAlpha)
                .width(IntrinsicSize.Min)
                .background(AppTheme.colors.primary, RoundedCornerShape(38.dp)),
        ) {
            // The click and the padding are on this inner row, so the ripple covers the whole
            // padded area inside the pill.
            Row(
                modifier = Modifier
                    .roundedRippleClickable(
                        0.dp,
                        AppTheme.colors.primary,
                        onClick = onClickMap
                    )
                    .padding(vertical = 12.dp, horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(AreaDrawableIds.mapIcon),
                    contentDescription = null,
                    tint = AppTheme.colors.onPrimary
                )
                Text(
                    text = stringResource(AreaStringIds.mapButtonLabel),
                    color = AppTheme.colors.onPrimary,
                    style = AppTheme.typography.button,
                )
            }
        }
    }
}
