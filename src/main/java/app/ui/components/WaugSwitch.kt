/*
 * Draws an animated toggle switch. The track colour and the thumb position move between the off
 * and on states. The switch keeps its own copy of the checked value. That copy follows the
 * caller's checked argument whenever it changes, and it flips at once when the thumb is tapped.
 * The new value is then reported through the callback.
 */
package app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple as plainClickable

@Composable
fun WaugSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onChangeChecked: (Boolean) -> Unit
) {

    // This local copy lets the switch animate right after a tap, before the caller passes back a
    // new value. Because it is remembered, it survives recomposition.
    var checkedState by remember {
        mutableStateOf(checked)
    }

    // Copies the caller's value into local state when that value changes. If the caller keeps
    // passing the same value, the key stays the same, so a local flip is not undone.
    LaunchedEffect(checked){
        checkedState = checked
    }

    val animatedSwitchBackgroundColor by animateColorAsState(if (checkedState) AppTheme.colors.primary else AppTheme.colors.gray, label = "")

    // Thumb travel: 52 dp width minus 3 dp padding on each side leaves 46 dp. Subtracting the 24
    // dp thumb gives 22 dp.
    val switchOffset by animateDpAsState(targetValue = if (checkedState) 22.dp else 0.dp, label = "")

    Row(
        modifier = modifier
            .size(52.dp, 30.dp)
            .background(animatedSwitchBackgroundColor, RoundedCornerShape(39.dp))
            .padding(3.dp),
    ) {
        Card(
            modifier = Modifier.padding(start = switchOffset),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Spacer(
                modifier = Modifier
                    .size(24.dp)
                    .plainClickable {
                        // The tap target is the 24 dp thumb, not the whole track. The state flips
                        // first, so the callback receives the new value.
                        checkedState = !checkedState
                        onChangeChecked(checkedState)
                    }
                    .background(AppTheme.colors.white, CircleShape)
            )
        }
    }

}
