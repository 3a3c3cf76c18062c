package textutils

import android.widget.TextView
import androidx.core.view.isVisible

/**
 * Shows [text] in [textView], or hides the view when the text is empty, so an empty title leaves
 * no blank line.
 */
fun setText(textView: TextView, text: String) {
    textView.text = text
    textView.isVisible = text.isNotEmpty()
}
