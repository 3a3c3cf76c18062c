package kr.co.belrato.waug.util

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import kr.co.belrato.waug.R

/** The dialogs of the older XML screens; one shared instance. */
class DialogUtil private constructor() {

    companion object {
        private val shared: DialogUtil by lazy { DialogUtil() }

        @get:JvmName("sharedInstance")
        val instance: DialogUtil get() = shared

        @JvmStatic
        fun getInstance(): DialogUtil = shared
    }

    /** An optional update: "update" runs [onUpdate]; "later" (or closing the dialog) runs [onLater]. */
    fun showNewVersionDialog(activity: Activity, onUpdate: () -> Unit, onLater: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_new_version_message)
            .setPositiveButton(R.string.dialog_update) { _, _ -> onUpdate() }
            .setNegativeButton(R.string.dialog_update_later) { _, _ -> onLater() }
            .setOnCancelListener { onLater() }
            .show()
    }

    /** A forced update to [versionName]: the dialog can't be closed, its only button runs [onUpdate]. */
    fun showForcedUpdateDialog(activity: Activity, versionName: String, onUpdate: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.dialog_forced_update_message, versionName))
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_update) { _, _ -> onUpdate() }
            .show()
    }

    /**
     * A message with a confirm button ([confirmText]) that runs [onConfirm]; with [onCancel] it also
     * has a cancel button that runs it.
     */
    fun showMessageDialog(
        context: Context,
        message: String,
        @StringRes confirmText: Int = R.string.confirm,
        onConfirm: () -> Unit = {},
        onCancel: (() -> Unit)? = null,
    ) {
        if (context is Activity && context.isFinishing) return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .also { builder ->
                onCancel?.let { cancel -> builder.setNegativeButton(R.string.cancel) { _, _ -> cancel() } }
            }
            .show()
    }

    /** [showMessageDialog] with the message given as a string resource. */
    fun showMessageDialog(
        context: Context,
        @StringRes message: Int,
        @StringRes confirmText: Int = R.string.confirm,
        onConfirm: () -> Unit = {},
        onCancel: (() -> Unit)? = null,
    ) {
        showMessageDialog(context, context.getString(message), confirmText, onConfirm, onCancel)
    }

    /** The cart's payment can't take Renbevan items alone: the member is told to add another item. */
    fun showOnlySelectedRenbevan(activity: Activity) {
        showMessageDialog(activity, R.string.cart_only_selected_renbevan)
    }

    /** A checked Renbevan item is past its payment deadline, so the cart can't be paid. */
    fun showRenbevanExpiredPayment(activity: Activity) {
        showMessageDialog(activity, R.string.cart_renbevan_expired_payment)
    }
}
