package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import kr.co.belrato.waug.components.popup.adapters.PopupItem

/** Message and item-list popups of the older XML screens; [okClick] runs on the confirm button only. */
class PopupDialog(private val context: Context) {

    /** Shows [title] and [message]; with [isCancelType] a cancel button closes it without [okClick]. */
    fun showMessage(title: String, message: String, okClick: () -> Unit, isCancelType: Boolean = true) {
        show(title, message, okClick, isCancelType)
    }

    /** Shows [title] over [items], one per line (an item's title, when given, before its content). */
    fun showItems(title: String, items: List<PopupItem>, okClick: () -> Unit, isCancelType: Boolean = true) {
        val message = items.joinToString("\n") { if (it.title.isEmpty()) it.content else "${it.title}\n${it.content}" }
        show(title, message, okClick, isCancelType)
    }

    private fun show(title: String, message: String, okClick: () -> Unit, isCancelType: Boolean) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .apply { if (isCancelType) setNegativeButton(android.R.string.cancel, null) }
            .setPositiveButton(android.R.string.ok) { _, _ -> okClick() }
            .setCancelable(isCancelType)
            .show()
    }
}
