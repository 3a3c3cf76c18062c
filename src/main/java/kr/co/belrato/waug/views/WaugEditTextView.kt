/*
 * A text field built from an inflated EditText and clear button, configured from XML attributes
 * for enabled state, hint, input type, character filters and capitalisation. The clear button is
 * visible only while the field is enabled and non-empty, re-checked on every text change, setText
 * and setViewEnabled. Each text change also reports the new length to the callback given to
 * setOnTextChanged.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.EditTextBinding
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StyleableIds
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll

class WaugEditTextView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {
    private inner class TextChangeWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            setBtnClear()

            // Qualified to reach the property rather than this watcher's method of the same name;
            // a null text reports length 0.
            this@WaugEditTextView.onTextChanged?.invoke(s?.length ?: 0)
        }
    }

    /**
     * Must be declared before binding, because the binding's initializer registers it and a later
     * declaration would still be null at that point.
     */
    private val textWatcher = TextChangeWatcher()

    private val binding = EditTextBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    ).apply {
        val a = context.obtainStyledAttributes(
            attrs, StyleableIds.WaugEditTextView
        )
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            editText.isEnabled = a.getBoolean(StyleableIds.WaugEditTextView_enabled, true)
            editText.setBackgroundResource(
                if (editText.isEnabled) DrawableRes2.backgroundDefault else DrawableRes2.backgroundDisabled
            )

            clearButton.visibility =
                if (editText.isEnabled && editText.text.isNotEmpty()) View.VISIBLE else View.GONE
            editText.hint = a.getString(StyleableIds.WaugEditTextView_hint)
            // An absent or unrecognised value leaves the EditText's own input type unchanged.
            when (a.getString(StyleableIds.WaugEditTextView_inputType)) {
                "textEmailAddress" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "phone" -> InputType.TYPE_CLASS_PHONE
                "text" -> InputType.TYPE_CLASS_TEXT
                else -> null
            }.let { inputType ->
                if (inputType != null) {
                    editText.inputType = inputType
                }
            }

            val enAscii = a.getBoolean(StyleableIds.WaugEditTextView_alphanumericOnly, false)
            if (enAscii) {
                // Replaces any filters already on the EditText. Input made only of letters and
                // digits passes unchanged; otherwise non-word characters are stripped, so "가a-1"
                // becomes "a1", while underscores survive because \W does not match them.
                editText.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
                    when (Regex("[a-zA-Z\\d]+").matches(source.toString())) {
                        true -> source
                        false -> {
                            // 한글입력 무시
                            val removeChars = Regex("\\W")
                            removeChars.replace(source, "")
                        }
                    }
                })
            }

            if (a.getBoolean(StyleableIds.WaugEditTextView_digitsOnly, false)) {
                // Only the ten ASCII digits are accepted from then on.
                editText.keyListener = DigitsKeyListener.getInstance("0123456789")
            }

            // All caps is on unless the attribute sets it to false.
            editText.isAllCaps = a.getBoolean(StyleableIds.WaugEditTextView_allCaps, true)
        } finally {
            a.recycle()
        }

        editText.addTextChangedListener(textWatcher)

        clearButton.setOnClickListener {
            // Clearing fires the watcher, which hides the button and reports length 0.
            editText.setText("")
        }

        addView(root)
    }

    private var onTextChanged: ((Int) -> Unit)? = null

    private fun setBtnClear() {
        binding.clearButton.visibility = if (binding.editText.isEnabled && binding.editText.text.isNotEmpty())
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * Returns the live Editable, so edits made to it change the field.
     */
    fun getText(): Editable {
        return binding.editText.text
    }

    /** Same as [getText], as the property its Kotlin callers read. */
    @get:JvmName("editableText")
    val text: Editable
        get() = getText()

    fun requestEditFocus() {
        binding.editText.requestFocusAndScroll()
    }

    fun setOnTextChanged(onTextChanged: (Int) -> Unit) {
        this.onTextChanged = onTextChanged
    }

    fun setText(text: String) {
        // editText.setText already triggers the watcher, so the callback also receives the new
        // length.
        binding.editText.setText(text)
        setBtnClear()
    }

    /**
     * Disabling hides the clear button even when text remains.
     */
    fun setViewEnabled(enabled: Boolean) {
        binding.apply {
            editText.isEnabled = enabled
            editText.setBackgroundResource(
                if (editText.isEnabled) DrawableRes2.backgroundEnabled else DrawableRes2.backgroundDisabled
            )

            setBtnClear()
        }
    }
}
