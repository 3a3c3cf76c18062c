package kr.co.belrato.waug.util

import android.app.Activity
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
}
