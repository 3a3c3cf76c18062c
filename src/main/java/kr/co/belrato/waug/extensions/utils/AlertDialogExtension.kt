/*
 * Shows a one-button alert whose first line of text becomes the title and whose remaining lines
 * become the message. The top-level overload forwards to the extension.
 */
package kr.co.belrato.waug.extensions.utils

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kr.co.belrato.waug.StringResources

/**
 * AlertDialog 얼럿 표시
 */
fun Activity.showSystemAlertDialog(
    body: String,
    listener: DialogInterface.OnClickListener? = null
) {
    // Returns without showing anything once the activity is destroyed.
    if (isDestroyed) return

    val title: String
    val message = StringBuilder()

    // 첫 줄은 제목, 나머지 줄은 메시지로 사용
    val ss = body.split("\n").toTypedArray()
    // For "Notice\nLine A\nLine B" the title is "Notice". A body without a newline becomes the
    // whole title.
    title = if (1 < ss.size) {
        ss[0]
    } else {
        body
    }
    if (1 < ss.size) {
        for (i in 1 until ss.size) {
            // A separator is added only when text is already present, so "T\n\nBody" yields the
            // message "Body".
            if (0 < message.length) {
                message.append("\n")
            }
            message.append(ss[i])
        }
    }
    val sequence: CharSequence = message.toString()
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    // With an empty message, only the title and the confirm button appear.
    if (sequence.isNotEmpty()) {
        builder.setMessage(sequence)
    }
    builder.setPositiveButton(StringResources.dialogConfirm, listener)
    builder.create().show()
}

/** The same dialog for callers that pass the activity as the first argument. */
@JvmName("showSystemAlertDialogOf")
fun showSystemAlertDialog(
    activity: Activity,
    body: String,
    listener: DialogInterface.OnClickListener? = null
) = activity.showSystemAlertDialog(body, listener)
