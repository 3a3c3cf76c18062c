package common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a card number field as digits in groups of four separated by spaces, for example
 * "1234 5678 9012 3456". Anything that is not a digit is dropped, and at most 19 digits are kept.
 */
class CardNumberTextWatcher(private val editText: EditText) : TextWatcher {
    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isFormatting || s == null) return

        val digits = s.filter { it.isDigit() }.take(MAX_DIGITS)
        val formatted = digits.chunked(GROUP_SIZE).joinToString(SEPARATOR)
        if (formatted == s.toString()) return

        isFormatting = true
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        isFormatting = false
    }

    companion object {
        private const val MAX_DIGITS = 19
        private const val GROUP_SIZE = 4
        private const val SEPARATOR = " "
    }
}
