package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import kr.co.belrato.waug.R

/** The number entered is the one already verified; [show]'s action runs when the dialog closes. */
class SameNumberDialog(private val context: Context) {

    fun show(onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.same_number_message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onConfirm() }
            .show()
    }
}
