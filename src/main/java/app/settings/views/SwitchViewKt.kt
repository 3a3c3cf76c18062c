/*
 * Draws a custom toggle switch whose track colour and knob offset both follow checked and animate
 * toward their new targets when it changes. The switch is stateless. A tap on the knob only
 * reports the opposite value through onChangeChecked. The knob moves only after the caller
 * recomposes it with the new checked value.
 */
package app.settings.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple

@Composable
internal fun SwitchView(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onChangeChecked: (Boolean) -> Unit
) {
    // The target track colour is picked from checked, and animateColorAsState below fades toward
    // it.
    val backgroundColor = if (checked) {
        AppTheme.colors.switchTrackChecked
    } else {
        AppTheme.colors.switchTrackUnchecked
    }

    val animateBackgroundColor by animateColorAsState(
        backgroundColor,
        label = ""
    )

    // The 22 dp offset puts the knob flush against the right edge. The track is 52 dp wide, minus
    // 3 dp of padding on each side, which leaves 46 dp. Taking away the 24 dp knob leaves 22 dp.
    val animatePosition by animateDpAsState(
        targetValue = if (checked) 22.dp else 0.dp,
        label = ""
    )

    Row(
        modifier = modifier
            .size(width = 52.dp, height = 30.dp)
            .background(color = animateBackgroundColor, shape = RoundedCornerShape(39.dp))
            .padding(3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The knob slides by animating its start padding.
        Card(
            modifier = Modifier.padding(start = animatePosition),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // Only this 24 dp knob takes clicks, so tapping the bare track around it does nothing.
            Spacer(
                modifier = Modifier
                    .size(24.dp)
                    .clickableWithoutRipple {
                        // Reports the negated value, so a switch drawn unchecked asks for true.
                        onChangeChecked(!checked)
                    }
                    .background(color = AppTheme.colors.switchThumb, shape = CircleShape)
            )
        }
    }
}
