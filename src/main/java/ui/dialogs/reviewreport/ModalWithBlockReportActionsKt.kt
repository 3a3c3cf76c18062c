/*
 * Shows a bottom sheet offering block and report choices, then a confirmation dialog for the
 * chosen one. Tapping a choice stores the action and sets a flag; together they decide which
 * dialog is composed, and closing that dialog clears the flag and calls onDismiss.
 */
package ui.dialogs.reviewreport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.ModalBottomView
import app.booking.model.ReportAction
import resources.R
import elsanor.ReviewBlockDialog
import app.review.dialogs.ReviewReportDialog
import app.reviewreport.BlockReportModalView

@Composable
public fun ModalWithBlockReportActions(
    modifier: Modifier = Modifier,
    onClickReport: () -> Unit,
    onClickBlock: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Stays false until an option in the sheet is tapped; both dialog dismiss paths set it back.
    var shown by retain { mutableStateOf(false) }
    // Each tap sets this before raising the flag, so the initial Report value is only seen before
    // any tap.
    var action by retain { mutableStateOf(ReportAction.Report) }
    ModalBottomView(
        modifier = modifier,
        onDismiss = onDismiss,
        title = stringResource(R.string.block_report_modal_title),
        content = { _ ->
            BlockReportModalView(
                onClickBlock = {
                    action = ReportAction.Block
                    shown = true
                },
                onClickReport = {
                    action = ReportAction.Report
                    shown = true
                },
            ) {}
        },
    )
    if (shown) {
        when (action) {
            // Confirming calls onClickBlock directly; only the error-dismiss path clears the flag.
            ReportAction.Block ->
                ReviewBlockDialog(
                    onBlockConfirmed = onClickBlock,
                    onDismissError = {
                        shown = false
                        onDismiss()
                    },
                )

            ReportAction.Report ->
                ReviewReportDialog(
                    onClickReport = onClickReport,
                    onDismissRequest = {
                        shown = false
                        onDismiss()
                    },
                )
        }
    }
}
