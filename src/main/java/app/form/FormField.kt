/*
 * Models the booking form's input fields as a closed set of variants, each wrapping one or more
 * FormValueData entries whose string value drives validation. Callers use isValid as the gate,
 * getValidationError to find the FocusRequester of the input to focus, and getErrorMessage to
 * build a localized message through a Context. Each getErrorMessage recomputes validity itself, so
 * it can be called without calling isValid first. Most single-input variants share one rule:
 * non-empty text passes, and empty text passes only when isRequired is false. The multi-part
 * variants check their parts in a fixed order (middle before suffix, last name before first name),
 * and focus and message follow that same order.
 */
package app.form

import androidx.compose.ui.focus.FocusRequester
import app.booking.util.isValidEmail
import androidx.compose.foundation.relocation.BringIntoViewRequester
import app.ui.edgetoedge.formatPhoneNumber
import android.content.Context
import android.util.Range
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDTO
import resources.StringKeys
import java.time.LocalDate

/**
 * Sealed, so a `when` over FormField can be exhaustive and every variant must supply the three
 * checks below.
 */
sealed class FormField {

    /**
     * Every variant defaults this to null, so callers must handle a field that cannot be scrolled
     * into view.
     */
    abstract val bringIntoViewRequester: BringIntoViewRequester?

    abstract fun isValid(): Boolean
    /**
     * Most single-input variants return their requester even when the input is valid, so the
     * result only means something after isValid has returned false.
     */
    abstract fun getValidationError(): FocusRequester?
    abstract fun getErrorMessage(context: Context): String?

    data class Mobile(
        val isRequired: Boolean = true,
        val title: String,
        val mobilePhonePrefixArray: List<String> = listOf("010", "011", "016", "017", "018", "019"),
        val prefix: FormValueData,
        val middle: FormValueData,
        val suffix: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        // Only joins the parts and does no checking: prefix "010", middle "1234" and suffix "5678"
        // give "010-1234-5678".
        fun getFullNumber(): String {
            return "${prefix.value}-${middle.value}-${suffix.value}"
        }

        fun isMiddleValid(): Boolean {
            // 010 전화번호는 middle이 정확히 4자리, 그 외는 3~4자리
            if (middle.value.isNotEmpty()) {
                if (prefix.value == "010") {
                    return middle.value.length == 4
                } else {
                    return middle.value.length in 3..4
                }
            }
            // An empty middle never counts as valid here; isValid decides separately whether an
            // empty optional number is acceptable.
            return false
        }

        fun isSuffixValid(): Boolean {
            // Only the length is checked, not whether the characters are digits.
            return suffix.value.isNotEmpty() && (suffix.value.length == 4)
        }

        override fun isValid(): Boolean {
            // A half-filled number fails whatever isRequired says. Only when both middle and
            // suffix are empty does the code fall through to the isRequired check. The prefix is
            // not checked here; it only selects the middle length rule.
            if (middle.value.isEmpty() && suffix.value.isNotEmpty()) {
                return false
            } else if (middle.value.isNotEmpty() && suffix.value.isEmpty()) {
                return false
            } else if (middle.value.isNotEmpty() && suffix.value.isNotEmpty()) {
                return isMiddleValid() && isSuffixValid()
            }

            return if (isRequired) {
                false
            } else {
                true
            }
        }

        // Middle is checked before suffix. An empty middle returns its requester even for an
        // optional field that isValid accepts, so call this only after isValid fails.
        override fun getValidationError(): FocusRequester? {
            if (middle.value.isEmpty()) {
                return middle.focusRequester
            } else if (middle.value.isNotEmpty() && !isMiddleValid()) {
                return middle.focusRequester
            }

            if (suffix.value.isEmpty()) {
                return suffix.focusRequester
            } else if (suffix.value.isNotEmpty() && !isSuffixValid()) {
                return suffix.focusRequester
            }

            return null
        }

        override fun getErrorMessage(context: Context): String? {
            // This early return keeps an optional, fully empty number from getting a message that
            // the lookups below would otherwise produce.
            if (isValid()) {
                return null
            }
            // The prefix chooses the wording for middle problems. Prefix "016" with middle "12"
            // gives errorMobileMiddle, while prefix "010" with an empty middle gives errorMobile.
            if (middle.value.isEmpty()) {
                return if (prefix.value == "010") {
                    context.getString(StringKeys.errorMobile)
                } else {
                    context.getString(StringKeys.errorMobileMiddle)
                }
            } else if (middle.value.isNotEmpty() && !isMiddleValid()) {
                return if (prefix.value == "010") {
                    context.getString(StringKeys.errorMobile)
                } else {
                    context.getString(StringKeys.errorMobileMiddle)
                }
            }

            // Suffix problems get errorMobile whatever the prefix, and they are only reported once
            // the middle passes.
            if (suffix.value.isEmpty()) {
                return context.getString(StringKeys.errorMobile)
            } else if (suffix.value.isNotEmpty() && !isSuffixValid()) {
                return context.getString(StringKeys.errorMobile)
            }
            return null
        }
    }

    data class Name(
        val isRequired: Boolean = true,
        val title: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        /**
         * The text is not trimmed, so a single space counts as filled.
         */
        override fun isValid(): Boolean {
            return if (isRequired) {
                form.value.isNotEmpty()
            } else {
                true
            }
        }

        /**
         * Returned unconditionally; the single input is the only place to focus.
         */
        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorName)
            }
        }
    }

    data class Email(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String = "",
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            // Present text must pass isValidEmail even when the field is optional. Empty text
            // passes only when the field is optional.
            return if (form.value.isNotEmpty()) {
                form.value.isValidEmail()
            } else {
                !isRequired
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                // Malformed text gets the format message. The empty message is reached only for a
                // required field left blank.
                if (form.value.isNotEmpty() && !form.value.isValidEmail()) {
                    context.getString(StringKeys.errorEmailFormat)
                } else {
                    context.getString(StringKeys.errorEmailEmpty)
                }
            }
        }
    }

    data class Title(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            return if (isRequired) {
                form.value.isNotEmpty()
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                // The field's own title is passed as the format argument, so one required-field
                // string serves every titled field.
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class Country(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        /**
         * Presence only, with the same required rule as Name and Title.
         */
        override fun isValid(): Boolean {
            return if (isRequired) {
                form.value.isNotEmpty()
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class Birth(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val type: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            // Any non-empty value is accepted. Neither type nor placeHolder affects the result.
            if (form.value.isNotEmpty()) {
                return true
            }

            return if (isRequired) {
                false
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class PassportNumber(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            if (form.value.isNotEmpty()) {
                // Present text must match the pattern, which requires a leading ASCII letter
                // followed by ASCII letters or digits. "M1234567" fits the pattern, while
                // "1234567" does not. No Range is passed here, unlike the name checks.
                return form.value.matchesPatternInRange("^[A-Za-z][A-Za-z0-9]*$")
            }

            return if (isRequired) {
                false
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                // Malformed and missing passport numbers share the same required-field message.
                context.getString(StringKeys.errorRequired,title)
            }
        }

        companion object {
            const val MAX_LENGTH = 8
        }
    }

    data class PassportCountry(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            // Presence only; any selected country text passes.
            if (form.value.isNotEmpty()) {
                return true
            }

            return if (isRequired) {
                false
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class BirthCountry(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            // Same presence-only rule as PassportCountry.
            if (form.value.isNotEmpty()) {
                return true
            }

            return if (isRequired) {
                false
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class PassportExpirationDate(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val endDate: LocalDate,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            // Only presence is checked; any non-empty text passes.
            if (form.value.isNotEmpty()) {
                return true
            }

            return if (isRequired) {
                false
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class RentalCarBirthDate(
        val isRequired: Boolean = true,
        val title: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        /**
         * Returns true for any input, including empty, so getErrorMessage below has nothing to
         * report.
         */
        override fun isValid(): Boolean {
            return true
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return null
        }
    }

    data class DriverLicenseCode(
        val isRequired: Boolean = true,
        val title: String,
        val minLicenseCode: Int,
        val availableDriverLicenses: List<RCCommonCodeDTO>,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            // Presence of a selected value is all that is checked.
            return if (isRequired) {
                form.value.isNotEmpty()
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class WeldaLorMobile(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val countryIsoForm: FormValueData,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        fun getFullNumber(): String {
            // Formatting is delegated to formatPhoneNumber, with the country ISO code read from a
            // second form, so the same digits can format differently per country.
            return form.value.formatPhoneNumber(countryIsoForm.value)
        }

        override fun isValid(): Boolean {
            // Validity depends on the formatted result rather than the raw input, so whether typed
            // digits count as filled depends on what formatPhoneNumber returns for them.
            return if (getFullNumber().isNotEmpty()) {
                true
            } else {
                !isRequired
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class ReductionCardId(
        val isRequired: Boolean = true,
        val title: String,
        val placeHolder: String,
        val form: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        override fun isValid(): Boolean {
            // Presence only, with the same required rule as the other single-input fields.
            if (form.value.isNotEmpty()) {
                return true
            }

            return if (isRequired) {
                false
            } else {
                true
            }
        }

        override fun getValidationError(): FocusRequester? {
            return form.focusRequester
        }

        override fun getErrorMessage(context: Context): String? {
            return if (isValid()) {
                null
            } else {
                context.getString(StringKeys.errorRequired,title)
            }
        }
    }

    data class WeldaLorFirstLastName(
        val isRequired: Boolean = true,
        val title: String,
        val firstNameForm: FormValueData,
        val lastNameForm: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        private fun isFirstNameValid(): Boolean {
            // When optional, this returns true without looking at the text, so any content is
            // accepted. When required, the text must be non-empty and is checked against ASCII
            // letters and hyphens, with Range(2, 15) passed alongside.
            return if (isRequired) {
                if (firstNameForm.value.isNotEmpty()) {
                    firstNameForm.value.matchesPatternInRange("^[A-Za-z-]*$", Range(2, 15))
                } else {
                    false
                }
            } else {
                true
            }
        }

        private fun isLastNameValid(): Boolean {
            // Mirrors the first-name rule but passes Range(2, 35).
            return if (isRequired) {
                if (lastNameForm.value.isNotEmpty()) {
                    lastNameForm.value.matchesPatternInRange("^[A-Za-z-]*$", Range(2, 35))
                } else {
                    false
                }
            } else {
                true
            }
        }

        override fun isValid(): Boolean {
            // The last name is evaluated first, which matches the order used for focus and
            // messages.
            return isLastNameValid() && isFirstNameValid()
        }

        /**
         * Unlike the single-input variants, this returns null once both names pass.
         */
        override fun getValidationError(): FocusRequester? {
            if (!isLastNameValid()) {
                return lastNameForm.focusRequester
            } else if (!isFirstNameValid()) {
                return firstNameForm.focusRequester
            }
            return null
        }

        override fun getErrorMessage(context: Context): String? {
            var firstNameError: String? = null
            var lastNameError: String? = null
            if (!isLastNameValid()) {
                lastNameError = context.getString(StringKeys.errorLastName)
            }
            if (!isFirstNameValid()) {
                firstNameError = context.getString(StringKeys.errorFirstName)
            }

            // Both messages are built, but the last-name error wins. If both names are invalid,
            // only errorLastName is shown; once the last name passes, the next call returns
            // errorFirstName.
            return lastNameError ?: firstNameError
        }

        companion object {
            const val MAX_LENGTH = 8
        }
    }

    data class AccommodationFirstLastName(
        val isRequired: Boolean = true,
        val title: String,
        val lastNameForm: FormValueData,
        val firstNameForm: FormValueData,
        override val bringIntoViewRequester: BringIntoViewRequester? = null
    ) : FormField() {

        // True only for a non-empty string made entirely of precomposed Hangul syllables
        val String.isHangulOnly: Boolean
            get() {
                // This guard is needed because `all` is true for an empty string; without it, an
                // empty name would count as Hangul.
                if (isEmpty()) {
                    return false
                }
                return all { it in '\uAC00'..'\uD7A3' }
            }

        /**
         * Unlike the WeldaLor name field, optional text that is present must still be all
         * Hangul. "김" passes, while "ㄱ" and "Kim" fail.
         */
        fun isFirstNameValid(): Boolean {
            return if (firstNameForm.value.isNotEmpty()) {
                firstNameForm.value.isHangulOnly
            } else {
                !isRequired
            }
        }

        /**
         * Same rule as the first name: present text must be all Hangul, and empty text depends
         * only on isRequired.
         */
        fun isLastNameValid(): Boolean {
            return if (lastNameForm.value.isNotEmpty()) {
                lastNameForm.value.isHangulOnly
            } else {
                !isRequired
            }
        }

        override fun isValid(): Boolean {
            return isLastNameValid() && isFirstNameValid()
        }

        /**
         * The last name is focused before the first name, and the result is null only when both
         * pass.
         */
        override fun getValidationError(): FocusRequester? {
            if (!isLastNameValid()) {
                return lastNameForm.focusRequester
            } else if (!isFirstNameValid()) {
                return firstNameForm.focusRequester
            }
            return null
        }

        override fun getErrorMessage(context: Context): String? {
            var firstNameError: String? = null
            var lastNameError: String? = null
            if (!isLastNameValid()) {
                lastNameError = context.getString(StringKeys.errorLastName)
            }
            if (!isFirstNameValid()) {
                firstNameError = context.getString(StringKeys.errorFirstName)
            }

            // Same precedence as the WeldaLor name field: a last-name error hides any first-name
            // error until it is resolved.
            return lastNameError ?: firstNameError
        }
    }
}
