package textutils

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Sets [text] and puts the view's line height back to what it was before, so text carrying its
 * own spans doesn't change the spacing between the lines.
 */
fun TextView.setTextPreservingLineHeight(text: CharSequence) {
    val height = lineHeight
    this.text = text
    TextViewCompat.setLineHeight(this, height)
}
