/*
 * Shows a dialog whose content never changes: a title over an InfoListView holding one InfoItem
 * with two description strings. Nothing is stored, and the dialog is visible exactly as long as
 * the caller keeps composing it.
 */
package app.ticketinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.resources.R
import app.typography.AppTheme
import app.ui.info.InfoItem
import app.ui.info.InfoListView

/**
 * The Swiss family card notes (the same lines the Swiss family card screen lists) in a dialog.
 * Tapping outside or pressing back calls onDismiss; the caller removes the dialog.
 */
@Composable
fun TicketInfoDialog(onDismiss: () -> Unit) {
    // onDismissRequest does not close the dialog by itself; it only tells the caller to stop
    // composing it.
    Dialog(onDismissRequest = onDismiss) {
        // The padding is vertical only; the title adds its own 20dp horizontal padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundPrimary, RoundedCornerShape(20.dp))
                .padding(vertical = 16.dp),
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = stringResource(R.string.mivevan_swisscard_title),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )
            // The InfoItem's first argument is null. Both lines are read through stringResource
            // during composition, so they follow the current configuration.
            InfoListView(
                items = listOf(
                    InfoItem(
                        null,
                        listOf(
                            stringResource(R.string.mivevan_swisscard_description_1),
                            stringResource(R.string.mivevan_swisscard_description_2),
                        ),
                    ),
                ),
            )
        }
    }
}
