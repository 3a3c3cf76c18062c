package views

import android.view.View
import android.widget.TextView

/** Shows this text view with [text]. */
fun TextView.bindText(text: CharSequence) {
    this.text = text
    this.visibility = View.VISIBLE
}

/** Turns this view (e.g. a button) on or off; a disabled view takes no clicks. */
fun View.updateEnabled(enabled: Boolean) {
    this.isEnabled = enabled
}
