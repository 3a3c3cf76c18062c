/*
 * Shows the add-to-calendar prompt as a title-message dialog whose title, subtitle and message
 * come from string resources.
 */
package ui.dialog.addcalendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kr.co.belrato.waug.R
import app.ui.dialogs.showTitleMessageDialog

@Composable
fun AddCalendarDialog(
    modifier: Modifier = Modifier,
    onClickConfirm: () -> Unit,
    onDismissRequest: () -> Unit)
{
    // The confirm label reuses the s_traffic_confirm string; both callbacks are passed straight
    // through to showTitleMessageDialog.
    showTitleMessageDialog(
        modifier = modifier,
        title = stringResource(R.string.add_calendar_title),
        subtitle = stringResource(R.string.add_calendar_subtitle),
        message = stringResource(R.string.add_calendar_message),
        textConfirm = stringResource(R.string.s_traffic_confirm),
        onDismissRequest =  onDismissRequest,
        onClick = onClickConfirm)
}
