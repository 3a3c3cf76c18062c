package kr.co.belrato.waug.order.userInfo.views.ota.managers

import databinding.ReservationInfoBinding
import form.FormField
import kr.co.belrato.core.firebase.model.db.CountryCode
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.bindData

/**
 * Fills the reservation holder's form (name, phone with its country code, email) from the
 * member's data. [onCountryCodeClick] gets the selected country when the country code field is
 * tapped, and [onCheckValidation] runs whenever a field changes.
 */
fun ReservationInfoBinding.bind(
    name: String,
    countryCode: CountryCode?,
    phone: String,
    email: String,
    onCountryCodeClick: (CountryCode?) -> Unit,
    onCheckValidation: () -> Unit
) {
    layoutTitle.bindData(2, root.context.getString(R.string.orderer_info_title))
    formName.setOnChange { onCheckValidation() }
    formPhone.setListeners(onCountryCodeClick) { onCheckValidation() }
    formEmail.setOnChange { onCheckValidation() }
    // Setting the values runs each field's validation, so the form starts valid when the member's
    // data is complete.
    formName.setName(name)
    formPhone.applyCountry(countryCode, phone)
    formEmail.setEmail(email)
}

/**
 * Changes the phone's country code; the number typed for the old country is cleared.
 */
fun ReservationInfoBinding.setCountryCode(countryCode: CountryCode?) {
    formPhone.setCountryCode(countryCode)
}

/**
 * True only when the name, phone and email fields are all valid.
 */
fun ReservationInfoBinding.isValid(): Boolean =
    listOf<FormField<*>>(formName, formPhone, formEmail).all { it.isValid() }

/**
 * The value of the form key [key] ("form_name", "form_phone_number", "form_country_code_of_phone",
 * "form_email"), or "" when no field gives it.
 */
fun ReservationInfoBinding.getFormValue(key: String): String =
    listOf<FormField<*>>(formName, formPhone, formEmail)
        .flatMap { it.getFormValue().entries }
        .lastOrNull { it.key == key }?.value.orEmpty()
