/*
 * A singleton of alert, toast and progress helpers. It holds one progress dialog shared by all
 * callers. showProgress creates that dialog on its first call, bound to the calling activity, and
 * reuses it until immediatelyHideProgress dismisses and clears it. hideProgress does the same
 * clearing after a 500 ms delay on the main thread, and isEnable decides whether showProgress
 * actually shows the dialog.
 */
package kr.co.belrato.waug.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.belrato.waug.R
import kr.co.belrato.waug.views.ProgressDialog

object AlertUtil {

    /**
     * The dialog belongs to the activity that created it, and later calls reuse it until it is
     * cleared.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * When this is false, showProgress still creates the dialog but does not show it.
     */
    var isEnable = true

    fun alert(activity: Activity, body: String, okListener: DialogInterface.OnClickListener? = null) {
        // No dialog is built for an activity that is already destroyed.
        if(activity.isDestroyed) return
        var title = body
        val messageBuilder = StringBuilder()
        val datas = body.split("\n").toTypedArray()
        // For example, "Error\nTry again\nLater" gives the title "Error" and the message "Try
        // again\nLater". A single line becomes the title with no message. Empty lines right after
        // the title add nothing, because a newline is appended only once the message is non-empty.
        if (1 < datas.size) {
            title = datas[0]
            var i = 1
            val size = datas.size
            while (i < size) {
                if (messageBuilder.isNotEmpty())
                    messageBuilder.append("\n")
                messageBuilder.append(datas[i])
                i++
            }
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        if (messageBuilder.isNotEmpty())
            builder.setMessage(messageBuilder.toString())
        builder.setPositiveButton(R.string.waug_confirm, okListener)
        builder.create().show()
    }

    fun immediatelyHideProgress() {
        progressDialog?.let {
            if (it.isShowing) {
                try {
                    it.dismiss()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        // The reference is cleared even when the dialog was not showing, so the next showProgress
        // builds a fresh dialog for the current activity.
        progressDialog = null
    }

    fun showProgress(fragment: Fragment) {
        // Nothing happens when the fragment has no activity.
        fragment.activity?.let { showProgress(it) }
    }

    fun showProgress(activity: Activity) {
        if (null == progressDialog)
            progressDialog = ProgressDialog(activity)
        // For a finishing activity, the dialog just created or reused is cleared at once instead
        // of shown.
        if (activity.isFinishing) {
            immediatelyHideProgress()
            return
        }
        if (isEnable)
            progressDialog?.show()
    }

    fun hideProgress() {
        // Each call launches its own coroutine, which is never cancelled. A dialog shown again
        // within those 500 ms is dismissed when the delay ends.
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            immediatelyHideProgress()
        }
    }

    fun toast(context: Context, text: String?) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun toast(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        // All toast overloads centre the toast on screen, and this one defaults to the short
        // duration.
        val toast = Toast.makeText(context, resId, duration)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun toast(activity: Activity, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        val toast = Toast.makeText(activity, resId, duration)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
