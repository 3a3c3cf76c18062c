/*
 * Collects a passport-style first and last name through two inputs and checks each one as the user
 * types. It keeps a combined validity flag, which callers read through isValid once the onChange
 * callback fires. The constructor reads the header and showError from XML attributes and shows
 * both inputs; a later public initView call with a single key narrows the form to that input. Each
 * edit passes through onFormValueChange, which stores a per-field result, recomputes isValid from
 * the visible fields only and then notifies onChange. getFormValue reports both keys, including
 * the content of a hidden input.
 */
package kr.co.belrato.waug.order.userInfo.views.ota.formViews

import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.PassportNameFormBinding
import form.FormField
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.StyleableIds
import kr.co.belrato.waug.temp.isMatch

class PassportNameFormView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), FormField<String> {

	companion object {
		const val FORM_VALUE_KEY_FIRST_NAME = "form_first_name"
		const val FORM_VALUE_KEY_LAST_NAME = "form_last_name"
		private const val REGEX_NAME = "^[A-Za-z-]*$"
		const val FORM_VALUE_KEY_ALL = "form_all"

		/**
		 * Maps a spec parameter name to a form key; any other name yields "", which the public
		 * initView ignores because its when matches neither key.
		 */
		fun fromParameter(specParameter: String): String = when (specParameter) {
			"firstName" -> FORM_VALUE_KEY_FIRST_NAME
			"lastName" -> FORM_VALUE_KEY_LAST_NAME
			else -> ""
		}
	}

	/**
	 * Null means the field is empty, which counts as invalid but shows no error; false means
	 * non-empty text failed the check.
	 */
	private var isValidFirstName: Boolean? = null
	private var isValidLastName: Boolean? = null
	/**
	 * Starts false and changes only inside onFormValueChange, so a freshly built form reports
	 * invalid until input arrives.
	 */
	private var isValid = false
	private var onChange: (() -> Unit)? = null
	private var headerName: String = ""
	private var placeHolderFirst: String = ""
	private var placeHolderLast: String = ""
	/**
	 * When false, validation still runs and isValid is still updated; only the inputs' error state
	 * is left alone.
	 */
	private var showError = true

	private var binding = PassportNameFormBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.PassportNameFormView, defStyleAttr, defStyleRes)
		try {
			headerName = a.getString(StyleableIds.PassportNameFormView_header).orEmpty()
			showError = a.getBoolean(StyleableIds.PassportNameFormView_showError, true)
		} finally {
			a.recycle()
		}
		// A missing header attribute gives an empty header here, not the default English-name
		// string.
		initView(FORM_VALUE_KEY_ALL, header = headerName)
	}

	/**
	 * A key other than the three constants only sets the header; the maxima passed to setMaxInput
	 * (15 and 35) match the upper bounds of the ranges later handed to isMatch.
	 */
	private fun initView(
		key: String = "",
		header: String = context.getString(StringResources.english_name_on_passport),
		firstPlaceHolder: String = context.getString(StringResources.order_field_first_name),
		lastPlaceHolder: String = context.getString(StringResources.order_field_last_name)
	) {
		binding.textHeader.text = header

		when (key) {
			FORM_VALUE_KEY_ALL -> {
				binding.inputFistName.visibility = VISIBLE
				binding.inputFistName.setPlaceHolder(firstPlaceHolder)
				binding.inputFistName.setMaxInput(15)
				binding.inputFistName.setOnInputChange { this.onFormValueChange(FORM_VALUE_KEY_FIRST_NAME, it) }
				binding.inputLastName.visibility = VISIBLE
				binding.inputLastName.setPlaceHolder(lastPlaceHolder)
				binding.inputLastName.setMaxInput(35)
				binding.inputLastName.setOnInputChange { this.onFormValueChange(FORM_VALUE_KEY_LAST_NAME, it) }
			}
			FORM_VALUE_KEY_FIRST_NAME -> {
				// The first single key hides the other input; a later call for the other key (its
				// input then hidden) keeps both.
				if (binding.inputFistName.isVisible) binding.inputLastName.visibility = GONE
				binding.inputFistName.visibility = VISIBLE
				binding.inputFistName.setPlaceHolder(firstPlaceHolder)
				binding.inputFistName.setMaxInput(15)
				binding.inputFistName.setOnInputChange { this.onFormValueChange(key, it) }
			}
			FORM_VALUE_KEY_LAST_NAME -> {
				if (binding.inputLastName.isVisible) binding.inputFistName.visibility = GONE
				binding.inputLastName.visibility = VISIBLE
				binding.inputLastName.setPlaceHolder(lastPlaceHolder)
				binding.inputLastName.setMaxInput(35)
				binding.inputLastName.setOnInputChange { this.onFormValueChange(key, it) }
			}
		}
	}


	override fun isValid(): Boolean = isValid

	fun setOnChange(onChange: (() -> Unit)? = null) {
		this.onChange = onChange
	}

	override fun getFormValue(): Map<String, String> = mapOf(
		FORM_VALUE_KEY_FIRST_NAME to binding.inputFistName.content,
		FORM_VALUE_KEY_LAST_NAME to binding.inputLastName.content
	)

	fun onFormValueChange(formType: String, value: String) {
		when (formType) {
			FORM_VALUE_KEY_FIRST_NAME -> {
				// REGEX_NAME allows only ASCII letters and hyphens, so "Kim Min" fails on the
				// space and turns the error on, while clearing the input resets the result to null
				// and clears the error.
				isValidFirstName = if (value.isEmpty()) null
				else value.isMatch(REGEX_NAME, Range(2, 15))
				if (showError) {
					binding.inputFistName.isError = isValidFirstName == false
				}
			}
			FORM_VALUE_KEY_LAST_NAME -> {
				isValidLastName = if (value.isEmpty()) null
				else value.isMatch(REGEX_NAME, Range(2, 35))
				if (showError) {
					binding.inputLastName.isError = isValidLastName == false
				}
			}
		}
		// Hidden fields count as valid
		isValid =
			(if (binding.inputFistName.isVisible) isValidFirstName else true) == true &&
				(if (binding.inputLastName.isVisible) isValidLastName else true) == true
		// Fires on every change, valid or not, and only after isValid is updated, so the listener
		// reads the new value.
		onChange?.invoke()
	}

	/**
	 * Unknown keys are ignored; the validity flags are not changed directly here.
	 */
	fun setFormValue(formType: String, value: String) {
		when (formType) {
			FORM_VALUE_KEY_FIRST_NAME -> {
				binding.inputFistName.setContents(value)
			}
			FORM_VALUE_KEY_LAST_NAME -> {
				binding.inputLastName.setContents(value)
			}
		}
	}


	/**
	 * Calls the private initView without a header, so the default header string replaces the XML
	 * one. A null onChange keeps any listener already set, unlike setOnChange(null), which clears
	 * it.
	 */
	fun initView(key: String, placeHolder: String, onChange: (() -> Unit)? = null) {
		when (key) {
			FORM_VALUE_KEY_FIRST_NAME -> {
				initView(key, firstPlaceHolder = placeHolder)
			}
			FORM_VALUE_KEY_LAST_NAME -> {
				initView(key, lastPlaceHolder = placeHolder)
			}
		}
		onChange?.let { this.onChange = it }
	}


}
