/*
 * Renders an instant-booking filter row with an icon, a label and a switch, and reports the switch
 * value to the caller. FilterInstantBookingView keeps a local copy of the checked flag and passes
 * it to InstantBookingView as a controlled value. It forwards each change of that copy to onChange
 * through a coroutine effect, so the parent is told after recomposition rather than inside the
 * click handler.
 */
package app.filter.calendar

import aq.AreaImageIds
import aq.AreaStringIds
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.WaugSwitch as AppSwitch

@Composable
fun FilterInstantBookingView(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onChange: (Boolean) -> Unit
) {
    // Keyed on checked: when the parent passes a different value, the remembered state is rebuilt
    // from it and any local toggle is discarded.
    var state by remember(checked) { mutableStateOf(checked) }
    
    // Runs on first composition with the starting value and again whenever state changes, so
    // onChange also fires on entry and after each reset from checked.
    LaunchedEffect(state) {
        onChange(state)
    }
    
    InstantBookingView(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        checked = state,
        onCheckedChange = { checked -> state = checked }
    )
}

@Composable
fun InstantBookingView(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives icon and label all the width left after the spacer and switch, which
        // keeps the switch at the end of the row.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(AreaImageIds.ICON),
                contentDescription = null,
                tint = AppTheme.colors.secondary
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(AreaStringIds.INSTANT_BOOKING_LABEL),
                color = AppTheme.colors.primary
            )
        }
        Spacer(modifier = Modifier.width(20.dp))
        AppSwitch(
            checked = checked,
            onChangeChecked = onCheckedChange
        )
    }
}
