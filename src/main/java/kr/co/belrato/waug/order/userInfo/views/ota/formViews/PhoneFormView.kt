/*
 * Collects a phone number together with a selected country, checks each edit with libphonenumber
 * and exposes the number in E.164 form. A country arrives through applyCountry or setCountryCode,
 * and both overwrite the typed number; tapping the country selector only forwards the current
 * country to countryChangeListener. Typed text goes to onFormValueChange, which parses it against
 * the country's ISO code, sets the error state and isValid, and then fires onChange. getFormValue
 * reparses the current input at read time and returns "" for the number whenever parsing or
 * validation fails.
 */
package kr.co.belrato.waug.order.userInfo.views.ota.formViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import databinding.PhoneFormBinding
import extensions.setTitleAction
import extensions.setTitleText
import form.FormField
import kr.co.belrato.core.firebase.model.db.CountryCode
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.StyleableIds

class PhoneFormView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), FormField<String> {

	companion object

	/**
	 * Null passes an empty region to toE164, so parsing then depends on the typed text alone.
	 */
	private var selectedCountry: CountryCode? = null
	private var onChange: (() -> Unit)? = null
	private var countryChangeListener: ((CountryCode?) -> Unit)? = null
	private var isValid = false
	private var header = ""
	private var placeHolder = ""

	private var binding = PhoneFormBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		context.theme.obtainStyledAttributes(
			attrs, StyleableIds.PhoneFormView, defStyleAttr, defStyleRes
		).recycle()
		initView()
	}

	fun applyCountry(country: CountryCode? = null, phoneNumber: String = ""){
		selectedCountry = country
		// Worked example: a phonecode of 82 has two digits, so the limit is 14 - 2 = 12, and -1 is
		// treated as having no code, giving 14. A null phonecode leaves the previous limit in
		// place.
		country?.phonecode?.let {
			// Leave room for the dial code within the 14-digit limit
			val phone = if (it != -1) {
				14 - it.toString().length
			} else {
				14
			}
			binding.inputPhone.setMaxInput(phone)
		}
		binding.layoutSelectPhone.setTitleText(country?.displayText().orEmpty())
		// setFormValue ignores its key, so this string does not select anything.
		setFormValue("form_phone_number", phoneNumber)
	}

	fun initView(
		header: String = context.getString(StringResources.order_field_phone),
		placeHolder: String = context.getString(StringResources.please_input_only_number),
		countryChangeListener: ((CountryCode?) -> Unit)? = null,
		onChange: (() -> Unit)? = null
	) {
		this.binding.textHeader.text = header
		this.binding.inputPhone.setPlaceHolder(placeHolder)
		this.binding.layoutSelectPhone.setTitleAction(
			endImageOrNull = DrawableRes2.select_phone_end_image,
			endTintOrNull = DrawableRes2.select_phone_end_tint,
			listener = { this.countryChangeListener?.invoke(this.selectedCountry) }
		)
		this.binding.inputPhone.setOnInputChange {
			this.onFormValueChange("form_phone_number", it)
		}
		// init calls this with default arguments, so any later call that omits the listeners
		// resets both to null.
		setListeners(countryChangeListener, onChange)
	}

	override fun getFormValue(): Map<String, String> = mapOf(
		"form_phone_number" to toE164(
			selectedCountry?.iso.orEmpty(),
			binding.inputPhone.content
		),
		"form_country_code_of_phone" to selectedCountry?.iso.orEmpty()
	)

	/**
	 * Returns "" when parsing throws (after printing the stack trace) or when the parsed number is
	 * not valid; callers treat "" as invalid.
	 */
	private fun toE164(countryCode: String, phone: String): String {
		val phoneNumberUtil = PhoneNumberUtil.getInstance()
		val phoneNumber = try {
			phoneNumberUtil.parse(phone, countryCode)
		} catch (e: NumberParseException) {
			e.printStackTrace()
			return ""
		}
		if (phoneNumberUtil.isValidNumber(phoneNumber).not()) return ""
		return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
	}

	override fun isValid(): Boolean = isValid

	fun setListeners(
		countryChangeListener: ((CountryCode?) -> Unit)?,
		changeListener: (() -> Unit)?
	) {
		this.countryChangeListener = countryChangeListener
		this.onChange = changeListener
	}

	/**
	 * Clears the typed number because it belonged to the old country. Unlike applyCountry, the
	 * input length limit is left unchanged.
	 */
	fun setCountryCode(country: CountryCode?) {
		selectedCountry = country
		binding.layoutSelectPhone.setTitleText(country?.displayText().orEmpty())
		setFormValue("form_phone_number", "")
	}

	fun onFormValueChange(formType: String, value: String) {
		// Empty input gives null, so no error is shown, yet isValid stays false.
		val phoneResult = if (value.isEmpty()) null
		else toE164(selectedCountry?.iso.orEmpty(), value).isNotEmpty()
		binding.inputPhone.isError = phoneResult == false
		// isValid is recomputed only here, not when the country changes.
		isValid = phoneResult == true
		onChange?.invoke()
	}

	/**
	 * Ignores formType and always writes to the phone input.
	 */
	fun setFormValue(formType: String, value: String) {
		binding.inputPhone.setContents(value)
	}
}
