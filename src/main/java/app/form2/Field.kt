/*
 * Models each input of a dynamic form as a Field subclass that reads its live value from one or
 * more ActivityFormValue holders and exposes a uniform text, validity check, focus target and
 * localized error message. A caller can check isValid on each field and, when it is false, move
 * focus through value, scroll with bringIntoViewRequester and show getErrorMessage. The text,
 * validity and focus target are recomputed from the current form values on every read, so nothing
 * is cached inside a Field. Most subclasses only require a non-empty value when the field is
 * required, while the email, English name, mobile and tel fields add format checks. The mobile and
 * tel fields switch between a three-part Korean entry and a single free input according to the
 * selected country ISO code.
 */
package app.form2

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.relocation.BringIntoViewRequester
import android.content.Context
import app.booking.util.isValidEmail
import app.ui.edgetoedge.isValidPhoneNumber
import country.CountryCode
import resources.StringKeys
import java.time.LocalDate
import java.util.Locale

/**
 * Common contract for every form input; each subclass passes its DefaultField.fieldId as id, so
 * two fields built from the same DefaultField share an id.
 */
sealed class Field(val id: Long) {

    /**
     * Focus target for this field. Single-input subclasses always return their form's requester,
     * while the name, mobile and tel fields return the part that needs attention or null.
     */
    abstract val value: FocusRequester?

    abstract val text: String

    /**
     * Recomputed from the current form values on each read; getErrorMessage relies on it and
     * returns null whenever it is true.
     */
    abstract val isValid: Boolean

    /**
     * Every subclass defaults this to null, so callers must handle a field that cannot be scrolled
     * into view.
     */
    abstract val bringIntoViewRequester: BringIntoViewRequester?

    abstract fun getErrorMessage(context: Context): String?

    data class DefaultField(
        val fieldId: Long,
        val isRequired: Boolean,
        val disabled: Boolean,
        val name: String,
        val placeholder: String,
        val explain: String,
    ) {
        // The form views name these by what they show: the title above the input, the
        // description under it, the hint inside it, and whether the input can be edited.
        val title: String get() = name
        val description: String get() = explain
        val placeHolder: String get() = placeholder
        val isReadOnly: Boolean get() = disabled
    }

    /**
     * Stores the checked state as whatever string the UI writes into form.value; items only lists
     * the choices and is not consulted by validation.
     */
    data class Checkbox(
        val defaultField: DefaultField,
        val items: List<CheckboxValue>,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                // A required checkbox with "" is invalid, while an optional one is valid even when
                // empty.
                true -> text.isNotEmpty()
                else -> true
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            // The field's name is passed as the format argument, so the required-field message can
            // name the missing input.
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * Validation looks only at form.value being non-empty; initDate, minDate, maxDate and
     * isShowNotice play no part in isValid or the error message.
     */
    data class DateField(
        val defaultField: DefaultField,
        val initDate: LocalDate,
        val minDate: LocalDate?,
        val maxDate: LocalDate?,
        val isShowNotice: Boolean,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                true -> text.isNotEmpty()
                else -> true
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * Unlike the plain fields, an optional email is still checked for format once anything is
     * typed.
     */
    data class EmailField(
        val defaultField: DefaultField,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        /**
         * Example: optional with "" gives true, optional with "abc" gives the result of
         * isValidEmail, and required with "" gives false.
         */
        override val isValid: Boolean
            get() = when (text.isNotEmpty()) {
                true -> text.isValidEmail()
                else -> !defaultField.isRequired
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            // Separates a malformed address from a missing one; reaching the final return means
            // the text is empty and the field is required.
            if (text.isNotEmpty() && !text.isValidEmail()) {
                return context.getString(StringKeys.invalidEmail)
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * Combines two separate inputs, last name and first name, into one logical field with a shared
     * id and error handling.
     */
    data class EngNameField(
        val defaultField: DefaultField,
        val lastNameForm: ActivityFormValue,
        val firstNameForm: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        /**
         * Last name is checked before first name, matching the order of the messages in
         * getErrorMessage. Returns null once both are non-blank.
         */
        override val value: FocusRequester?
            get() = if (lastNameForm.value.isBlank()) {
                lastNameForm.focusRequester
            } else if (firstNameForm.value.isBlank()) {
                firstNameForm.focusRequester
            } else {
                null
            }

        /**
         * Trims each part and joins them as last name, a space, then first name. Example: "  Kim "
         * and "Min" give "Kim Min". If either part is empty after trimming, the result is "".
         */
        override val text: String
            get() {
                val lastName = lastNameForm.value.trim()
                val firstName = firstNameForm.value.trim()
                return buildString {
                    if (lastName.isNotEmpty() && firstName.isNotEmpty()) {
                        append(lastName)
                        append(" ")
                        append(firstName)
                    }
                }
            }

        /**
         * Both parts filled gives valid, and one part filled gives invalid even for an optional
         * field. Only when both are blank does isRequired decide. Blank here means empty or
         * whitespace only, matching the trimming in text.
         */
        override val isValid: Boolean
            get() {
                return if (lastNameForm.value.isNotBlank() && firstNameForm.value.isNotBlank()) {
                    return true
                } else if (lastNameForm.value.isNotBlank() || firstNameForm.value.isNotBlank()) {
                    return false
                } else {
                    !defaultField.isRequired
                }
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            // isValid is false only when at least one part is blank, so one of these two checks
            // returns before the final null.
            if (lastNameForm.value.isBlank()) {
                return context.getString(StringKeys.lastNameRequired)
            }
            if (firstNameForm.value.isBlank()) {
                return context.getString(StringKeys.firstNameRequired)
            }

            return null
        }
    }

    /**
     * A phone input that shows a three-part Korean mobile entry when the selected country is Korea
     * and a single free input for any other country.
     */
    data class MobileField(
        val defaultField: DefaultField,
        val countryCodes: List<CountryCode>,
        val countryIsoForm: ActivityFormValue,
        val koreanForm: KoreanForm,
        val otherForm: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        /**
         * Returns null when the number is valid. Otherwise it picks the Korean part that fails its
         * length rule, or otherForm for any other country, so the caller can move focus straight
         * to the part that needs fixing.
         */
        override val value: FocusRequester?
            get() {
                if (isValid) {
                    return null
                }
                // Looks up the selected ISO code in countryCodes. If nothing matches, the elvis
                // branch below returns null and there is no focus target.
                val countryCode = countryCodes.find { it.iso == countryIsoForm.value }
                countryCode?.let { code ->
                    if (code.iso == Locale.KOREA.country) {
                        val prefix = koreanForm.prefix.value
                        val middle = koreanForm.middle.value
                        val suffix = koreanForm.suffix.value

                        // After "010" the middle part has 4 digits, otherwise 3 or 4
                        val isPrefixValid =
                            if (middle.isNotEmpty()) {
                                if (prefix == "010") {
                                    middle.length == 4
                                } else {
                                    middle.length in 3..4
                                }
                            } else {
                                false
                            }
                        val isSuffixValid =
                            if (suffix.isNotEmpty()) {
                                suffix.length == 4
                            } else {
                                false
                            }
                        // Middle is checked before suffix. Example: prefix "010", middle "123"
                        // fails the four-digit rule and focuses middle; prefix "011", middle
                        // "123", suffix "45" passes middle but focuses suffix.
                        return if (!isPrefixValid) {
                            koreanForm.middle.focusRequester
                        } else if (!isSuffixValid) {
                            koreanForm.suffix.focusRequester
                        } else {
                            null
                        }

                    } else {
                        return otherForm.focusRequester
                    }
                } ?: return null
            }

        /**
         * Builds the number sent onward as phoneCode followed by the parts, with no separators.
         * Example: prefix "010", middle "1234", suffix "5678" give phoneCode + "01012345678".
         * Korean text stays "" until both middle and suffix are filled, and an unknown country
         * always gives "".
         */
        override val text: String
            get() {
                val countryCode = countryCodes.find { it.iso == countryIsoForm.value }
                return countryCode?.let { code ->
                    if (code.iso == Locale.KOREA.country) {
                        val middle = koreanForm.middle.value
                        val suffix = koreanForm.suffix.value
                        if (middle.isNotEmpty() && suffix.isNotEmpty()) {
                            "${code.phoneCode}${koreanForm.prefix.value}${koreanForm.middle.value}${koreanForm.suffix.value}"
                        } else {
                            ""
                        }
                    } else if (otherForm.value.isNotEmpty()) {
                        "${code.phoneCode}${otherForm.value}"
                    } else {
                        ""
                    }
                } ?: ""
            }

        override val isValid: Boolean
            get() {
                val countryCode = countryCodes.find { it.iso == countryIsoForm.value }
                // An unknown country falls back to isRequired at the end, just like an empty
                // input.
                return countryCode?.let { code ->
                    if (code.iso == Locale.KOREA.country) {
                        val middle = koreanForm.middle.value
                        val suffix = koreanForm.suffix.value
                        // Only when both middle and suffix are filled do the length rules and
                        // isValidPhoneNumber run. If just one of them is filled, the number is
                        // invalid even for an optional field, and if both are empty, isRequired
                        // decides.
                        return if (middle.isNotEmpty() && suffix.isNotEmpty()) {
                            val prefix = koreanForm.prefix.value

                            val isPrefixValid =
                                if (middle.isNotEmpty()) {
                                    if (prefix == "010") {
                                        middle.length == 4
                                    } else {
                                        middle.length in 3..4
                                    }
                                } else {
                                    false
                                }
                            val isSuffixValid =
                                if (suffix.isNotEmpty()) {
                                    suffix.length == 4
                                } else {
                                    false
                                }

                            // Example: prefix "010", middle "1234", suffix "5678" pass both length
                            // rules, so the result rests on isValidPhoneNumber applied to the
                            // concatenated text for "KR".
                            isPrefixValid && isSuffixValid && text.isValidPhoneNumber(code.iso)
                        } else if (middle.isNotEmpty() || suffix.isNotEmpty()) {
                            false
                        } else {
                            !defaultField.isRequired
                        }
                    } else {
                        // An empty input falls back to isRequired, otherwise validity rests on
                        // isValidPhoneNumber.
                        if (otherForm.value.isEmpty()) !defaultField.isRequired else text.isValidPhoneNumber(code.iso)
                    }
                } ?: !defaultField.isRequired
            }

        /**
         * Every invalid case, whether missing, partial or malformed, maps to the same
         * invalid-phone message.
         */
        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.invalidPhone)
        }

        /**
         * The prefix, middle and suffix holders hold the three Korean parts. Of the prefix values,
         * only the string "010" changes the middle-length rule in MobileField.
         */
        data class KoreanForm(
            val mobilePhonePrefixArray: List<String> = listOf(
                "010",
                "011",
                "016",
                "017",
                "018",
                "019"
            ),
            val prefix: ActivityFormValue,
            val middle: ActivityFormValue,
            val suffix: ActivityFormValue,
        )
    }

    /**
     * isValid checks only that the value is non-empty when required; it does not check that the
     * text is numeric.
     */
    data class NumberField(
        val defaultField: DefaultField,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                true -> form.value.isNotEmpty()
                else -> true
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * items lists the options; validity only checks that a required field has a non-empty selected
     * value in form.
     */
    data class RadioField(
        val defaultField: DefaultField,
        val items: List<RadioValue>,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                true -> text.isNotEmpty()
                else -> true
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * Behaves like RadioField. A required select is valid as soon as form.value is non-empty,
     * whether or not that value appears in items.
     */
    data class SelectField(
        val defaultField: DefaultField,
        val items: List<SelectValue>,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                true -> text.isNotEmpty()
                else -> true
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * Same structure as MobileField, but the middle-length rule here ignores the prefix, and
     * isValid applies no length rules of its own.
     */
    data class TelField(
        val defaultField: DefaultField,
        val countryCodes: List<CountryCode>,
        val countryIsoForm: ActivityFormValue,
        val koreanForm: KoreanForm,
        val otherForm: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        /**
         * Uses the same concatenation as MobileField.text: phoneCode plus prefix, middle and
         * suffix for Korea, phoneCode plus otherForm for other countries, and "" when the parts
         * are incomplete or the country is unknown.
         */
        override val text: String
            get() {
                val countryCode = countryCodes.find { it.iso == countryIsoForm.value }
                return countryCode?.let { code ->
                    if (code.iso == Locale.KOREA.country) {
                        val middle = koreanForm.middle.value
                        val suffix = koreanForm.suffix.value
                        if (middle.isNotEmpty() && suffix.isNotEmpty()) {
                            "${code.phoneCode}${koreanForm.prefix.value}${koreanForm.middle.value}${koreanForm.suffix.value}"
                        } else {
                            ""
                        }
                    } else if (otherForm.value.isNotEmpty()) {
                        "${code.phoneCode}${otherForm.value}"
                    } else {
                        ""
                    }
                } ?: ""
            }

        /**
         * Returns null when valid. Otherwise it focuses the first Korean part that fails its
         * length rule, or otherForm for another country, and returns null when the selected ISO
         * matches no CountryCode.
         */
        override val value: FocusRequester?
            get() {
                if (isValid) {
                    return null
                }
                val countryCode = countryCodes.find { it.iso == countryIsoForm.value }
                countryCode?.let { code ->
                    if (code.iso == Locale.KOREA.country) {
                        val middle = koreanForm.middle.value
                        val suffix = koreanForm.suffix.value

                        // Middle may be 3 or 4 digits for any prefix. Example: "123" passes, while
                        // "12" or an empty middle sends focus to the middle part.
                        val isMiddleValid =
                            if (middle.isNotEmpty()) {
                                middle.length in 3..4
                            } else {
                                false
                            }
                        val isSuffixValid =
                            if (suffix.isNotEmpty()) {
                                suffix.length == 4
                            } else {
                                false
                            }
                        return if (!isMiddleValid) {
                            koreanForm.middle.focusRequester
                        } else if (!isSuffixValid) {
                            koreanForm.suffix.focusRequester
                        } else {
                            null
                        }
                    } else {
                        return otherForm.focusRequester
                    }
                } ?: return null
            }

        /**
         * For Korea with both parts filled, the result rests entirely on isValidPhoneNumber. One
         * filled part gives false, and two empty parts defer to isRequired.
         */
        override val isValid: Boolean
            get() {
                val countryCode = countryCodes.find { it.iso == countryIsoForm.value }
                return countryCode?.let { code ->
                    if (code.iso == Locale.KOREA.country) {
                        val middle = koreanForm.middle.value
                        val suffix = koreanForm.suffix.value
                        if (middle.isNotEmpty() && suffix.isNotEmpty()) {
                            text.isValidPhoneNumber(code.iso)
                        } else if (middle.isNotEmpty() || suffix.isNotEmpty()) {
                            false
                        } else {
                            !defaultField.isRequired
                        }
                    } else {
                        // For other countries, an empty input is valid only when optional, and any
                        // typed value is checked by isValidPhoneNumber against the selected ISO
                        // code.
                        if (otherForm.value.isEmpty()) !defaultField.isRequired else text.isValidPhoneNumber(code.iso)
                    }
                } ?: !defaultField.isRequired
            }

        /**
         * As with MobileField, all failures share the single invalid-phone message.
         */
        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.invalidPhone)
        }

        /**
         * The prefix, middle and suffix holders are the parts joined by TelField.text; the shown
         * validation does not compare prefix against prefixList.
         */
        data class KoreanForm(
            val prefixList: List<String> = listOf(
                "02",
                "031",
                "032",
                "033",
                "041",
                "042",
                "043",
                "051",
                "052",
                "053",
                "054",
                "055",
                "061",
                "062",
                "063",
                "064",
                "070",
                "700",
            ),
            val prefix: ActivityFormValue,
            val middle: ActivityFormValue,
            val suffix: ActivityFormValue,
        )
    }

    /**
     * isValid ignores isPassport and only requires a non-empty value when the field is required.
     */
    data class TextField(
        val defaultField: DefaultField,
        val isPassport: Boolean,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                true -> form.value.isNotEmpty()
                else -> true
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * Multi-line text input with the same rule as TextField: a required field must be non-empty,
     * and an optional one is always valid.
     */
    data class TextAreaField(
        val defaultField: DefaultField,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                true -> form.value.isNotEmpty()
                else -> true
            }

        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }

    /**
     * min, max and step are carried for the time picker, but isValid only checks that a required
     * value is non-empty, not that it lies in that range or on a step.
     */
    data class TimeField(
        val defaultField: DefaultField,
        val min: Int,
        val max: Int,
        val step: Int,
        val form: ActivityFormValue,
        override val bringIntoViewRequester: BringIntoViewRequester? = null,
    ) : Field(id = defaultField.fieldId) {

        override val value: FocusRequester
            get() = form.focusRequester

        override val text: String
            get() = form.value

        override val isValid: Boolean
            get() = when (defaultField.isRequired) {
                true -> text.isNotEmpty()
                else -> true
            }

        /**
         * Like the other single-input fields, the message names the field through
         * defaultField.name and appears only while isValid is false.
         */
        override fun getErrorMessage(context: Context): String? {
            if (isValid) {
                return null
            }
            return context.getString(StringKeys.requiredField, this.defaultField.name)
        }
    }
}
