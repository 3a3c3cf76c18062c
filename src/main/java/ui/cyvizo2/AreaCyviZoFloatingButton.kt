/*
 * Shows a rounded pill with a map icon and label that calls onClickMap when tapped, and fades it
 * out or back in as the caller's index changes. A LaunchedEffect compares each new index with a
 * remembered last index and sets a remembered target alpha. animateFloatAsState then eases toward
 * that target, and the animated value sets both the drawn alpha and whether the pill is composed
 * at all.
 */
package ui.cyvizo2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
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
import areas.R
import app.ui.edgetoedge.rippleClickable
import app.typography.AppTheme

@Composable
fun AreaCyviZoFloatingButton(
    modifier: Modifier = Modifier,
    index: Int,
    onClickMap: () -> Unit
) {
    // Target alpha, starting fully visible; it is remembered outside the if below, so it survives
    // while the pill is out of composition.
    val alpha = remember { mutableFloatStateOf(1f) }
    // Last index seen. It starts at 0, so a first index of 0 keeps the pill visible, while a first
    // index of 2 fades it out at once.
    val currentIndex = remember { mutableIntStateOf(0) }

    // Hide the button when moving forward through the tabs, show it again when moving back
    LaunchedEffect(index) {
        when {
            index > currentIndex.currentIndex -> alpha.updateAlpha(0f)
            index < currentIndex.currentIndex -> alpha.updateAlpha(1f)
        }
        // This is recorded after the comparison so the next change is judged against this index.
        // An equal index leaves the target alpha alone, so 2 followed by 2 does nothing.
        currentIndex.updateIndex(index)
    }

    // Eases from the current value toward the target, so a change from 1 to 0 passes through
    // in-between values such as 0.5 before the pill goes away.
    val animal by animateFloatAsState(targetValue = alpha.alpha, label = "")

    // This tests the animated value, not the target alpha. Once the fade reaches 0, the Row is not
    // composed and takes no clicks.
    if (animal > 0f) {
        Row(
            modifier = modifier
                .wrapContentSize()
                .alpha(animal)
                .background(
                    color = AppTheme.colors.primary,
                    shape = RoundedCornerShape(38.dp)
                )
                .rippleClickable(
                    shape = RoundedCornerShape(38.dp),
                    color = AppTheme.colors.primary,
                    onClick = onClickMap
                )
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_map),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.colors.onPrimary)
            )
            Text(
                text = stringResource(id = R.string.map),
                color = AppTheme.colors.onPrimary,
                style = AppTheme.typography.label
            )
        }
    }
}

private inline var MutableFloatState.alpha: Float
    get() = this.floatValue
    set(value) {
        this.floatValue = value
    }

private inline var MutableIntState.currentIndex: Int
    get() = this.intValue
    set(value) {
        this.intValue = value
    }

private fun MutableFloatState.updateAlpha(value: Float) {
    this.alpha = value
}

private fun MutableIntState.updateIndex(value: Int) {
    this.currentIndex = value
}
