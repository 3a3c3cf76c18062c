package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import kr.co.belrato.waug.R

/** Confirmation and result dialogs of the older XML screens (refunds, error messages). */
class ConfirmDialog(private val context: Context) {

    /** Asks whether to request the refund; only the confirm button calls [onConfirm]. */
    fun showRefund(onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.dialog_refund_request_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .show()
    }

    /**
     * Shows the outcome of a refund request for [refundStatus] ("AUTO": refunded, otherwise the
     * request was received); [onDismiss] runs however the dialog is closed.
     */
    fun showRefund(refundStatus: String, onDismiss: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(
                if (refundStatus == "AUTO") R.string.dialog_refund_auto_completed
                else R.string.dialog_refund_manual_requested
            )
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss() }
            .show()
    }

    /** Shows [title] and [message] with one button; [onConfirm] runs when the dialog closes. */
    fun showMessage(title: String, message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onConfirm() }
            .show()
    }
}
