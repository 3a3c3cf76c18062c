/*
 * Shows an instant-booking filter inside a modal bottom sheet. The public composable renders the
 * sheet only while visible and shares one scroll state between the sheet and its content. The
 * private content keeps a local selection, changed by the toggle and cleared by reset, and reports
 * it through onChange only when the adapt button is pressed, then dismisses.
 */
package app.areas.modals

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.filter.calendar.FilterInstantBookingView
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import aq.AreaStringIds

@Composable
fun FilterModalByInstantBooking(modifier: Modifier = Modifier, visible: Boolean, checked: Boolean, onChange: (Boolean) -> Unit, onDismiss: () -> Unit) {
// When not visible nothing is composed, so the remembered scroll state is dropped and the next
// opening starts at the top.
if(visible) {
    val scrollState = rememberScrollState()
    // The content receives the sheet-supplied dismiss callback rather than onDismiss directly.
    ModalBottomView(modifier = modifier, scrollState = scrollState, title = stringResource(AreaStringIds.title), skipPartiallyExpanded = true, onDismiss = onDismiss) { onDismissRequest ->
    FilterModalByInstantBookingView(scrollState = scrollState, checked = checked, onChange = onChange, onDismiss = onDismissRequest)
    }
}
}

@Composable
private fun FilterModalByInstantBookingView(modifier: Modifier = Modifier, scrollState: ScrollState, checked: Boolean, onChange: (Boolean) -> Unit, onDismiss: () -> Unit) {
// Local selection, reset whenever the incoming value changes; only applied on confirm
var selected by remember(checked) { mutableStateOf(checked) }
Column(modifier = modifier.verticalScroll(scrollState).fillMaxWidth().padding(horizontal = 16.dp)) {
Column (modifier = Modifier.fillMaxWidth()) {
Divider(color = AppTheme.semanticColors.line.divider)
  FilterInstantBookingView(checked = selected, onChange = {checked -> selected = checked})
}
// Reset only clears the local selection, so the caller sees nothing until adapt sends it through
// onChange.
AreaModalButtons(onClickReset = {selected = false}, onClickAdapt = {onChange(selected)
                                    onDismiss()
                  })
}
}
