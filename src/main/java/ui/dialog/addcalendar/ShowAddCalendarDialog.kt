package ui.dialog.addcalendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The add-to-calendar confirm dialog ([AddCalendarDialog]). */
@Composable
fun showAddCalendarDialog(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) = AddCalendarDialog(modifier = modifier, onClickConfirm = onConfirm, onDismissRequest = onDismiss)
