/*
 * A text-entry view that inflates a layout holding an input field and a delete icon, then reads
 * hint, input-type and maximum-length values from XML attributes. Its background and text colour
 * are re-chosen by updateState whenever the enabled flag, the error flag or input focus changes. A
 * text watcher copies each edit into content, shows or hides the delete icon and forwards the text
 * to the single registered callback. The binding is inflated before the attributes are read
 * because setMaxInput already writes filters onto the input field.
 */
package kr.co.belrato.waug.components.textBox

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding4.view.clicks
import databinding.TextBoxBinding
import utils.setVisible
import kr.co.belrato.waug.R

class ComponentTextBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Integer codes matched against the inputType XML attribute; setInputType maps each one to an
     * Android InputType.
     */
    companion object {
        const val INPUT_DEFAULT: Int = 0
        const val INPUT_NUMBER: Int = 1
        const val INPUT_PASSWORD: Int = 2
        const val INPUT_EMAIL: Int = 3
    }

    private var binding: TextBoxBinding

    /**
     * Writes only when the text differs, so pushing back the same value does not fire the text
     * watcher or the onInputChanged callback a second time.
     */
    fun setContents(data: String) {
        if (binding.input.text.toString() != data) { binding.input.setText(data) }
    }

    /**
     * Only the text watcher writes this, so assigning it from outside does not change the visible
     * field, and the next edit overwrites it.
     */
    var content: String = ""

    private var inputType: Int = INPUT_DEFAULT

    private var enableInput = true

    /**
     * The flag is stored before updateState runs so the disabled background and colour are picked
     * in the same call.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enableInput = enabled
        this.updateState()
        super.setEnabled(enabled)
    }

    /**
     * The setter restyles at once; the error style wins over focus, but only while the view is
     * enabled.
     */
    var isError: Boolean = false
        set(value) {
            field = value
            updateState()
        }

    private var hint: String = ""
    /**
     * -1 means no length limit has been applied.
     */
    private var maxInputLength: Int = -1

    init {
        // Attaches the inflated layout to this view, which is why binding is usable from here on.
        binding = TextBoxBinding.inflate(LayoutInflater.from(context), this, true)
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.ComponentTextBox, defStyleAttr, defStyleRes
        ).run {
            // The finally block recycles the TypedArray even if reading an attribute throws.
            try {
                hint = getString(R.styleable.ComponentTextBox_hint) ?: ""
                inputType =
                    getInteger(R.styleable.ComponentTextBox_inputType, INPUT_DEFAULT)
                // When the attribute is absent the default -1 makes setMaxInput return without
                // adding a filter.
                setMaxInput(getInteger(R.styleable.ComponentTextBox_maxInput, -1))
            } finally {
                recycle()
            }
        }
        initView()
    }

    private fun initView() {
        updateState()
        setInputType()
        binding.input.hint = this.hint
        // Focus changes record the new state, then restyle and re-evaluate the delete icon.
        binding.input.onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                hasFocusInput = hasFocus
                updateState()
                updateDeleteVisibility()
            }
        binding.input.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Runs on every edit, including setText calls, so the callback also fires for
                // programmatic changes; a null sequence is stored as "".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    content = s?.toString() ?: ""
                    updateDeleteVisibility()
                    onInputChanged?.invoke(content)
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )

        // Clearing goes through setText, so the watcher then sets content to "", hides the icon
        // and calls the callback with "".
        binding.imgIconDelete.clicks().subscribe { binding.input.setText("") }
    }

    private fun setInputType() {
        // There is no else branch, so an unrecognised code leaves the field's existing input type
        // untouched.
        when (inputType) {
            INPUT_DEFAULT -> binding.input.inputType = InputType.TYPE_CLASS_TEXT
            INPUT_NUMBER -> binding.input.inputType = InputType.TYPE_CLASS_NUMBER
            INPUT_PASSWORD -> binding.input.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

            INPUT_EMAIL -> binding.input.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    /**
     * Declared below the init block, so this initializer runs after initView; during initView the
     * field still holds the JVM default false.
     */
    private var hasFocusInput: Boolean = false

    private fun updateDeleteVisibility() {
        // Visible only while focused and non-empty: focused with "ab" shows it, and losing focus
        // or clearing the text hides it.
        binding.imgIconDelete.setVisible(hasFocusInput && content.isNotEmpty())
    }

    /**
     * Priority is disabled, then error, then focused, then default.
     */
    private fun updateState() {
        if (this.enableInput) {
            if (this.isError) {
                binding.root.setBackgroundResource(R.drawable.bg_component_text_box_error)
                binding.input.setTextColor(ContextCompat.getColor(context, R.color.text_error))
            } else if (hasFocusInput) {
                binding.root.setBackgroundResource(R.drawable.bg_component_text_box_focused)
                binding.input.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_component_text_box_default)
                binding.input.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            }
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_component_text_box_disabled)
            binding.input.setTextColor(ContextCompat.getColor(context, R.color.text_disabled))
        }
    }

    fun setMaxInput(maxInputLength: Int) {
        if (maxInputLength == -1) return
        this.maxInputLength = maxInputLength
        // Replaces the whole filter array with a single LengthFilter, so any earlier filters are
        // dropped.
        binding.input.filters = arrayOf(InputFilter.LengthFilter(maxInputLength))
    }

    fun setPlaceHolder(placeHolder: String) {
        binding.input.hint = placeHolder
    }

    /**
     * Holds only one listener; each setOnInputChange call replaces the previous one.
     */
    private var onInputChanged: ((String) -> Unit)? = null
    fun setOnInputChange(onInputChanged: (String) -> Unit) {
        this.onInputChanged = onInputChanged
    }
}
