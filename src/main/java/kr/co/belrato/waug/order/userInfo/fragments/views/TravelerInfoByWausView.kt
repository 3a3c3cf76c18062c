/*
 * Shows and checks a traveler form with last name, first name, phone and email. Only the fields
 * named in the required list must be filled. getTravelerInfo checks them in screen order and stops
 * at the first failure with a message resource. Otherwise it copies the values into the result's
 * traveler with the given id and country KR. A filled-in email must pass EmailValidator even when
 * email is optional.
 */
package kr.co.belrato.waug.order.userInfo.fragments.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.FragmentTravelerInfoWausBinding
import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import filters.EmojiExcludeFilter
import adapters.PhonePrefixAdapter

class TravelerInfoByWausView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    private val binding = FragmentTravelerInfoWausBinding.inflate(LayoutInflater.from(context), this, false)

    private fun checkEmpty(s: String) : String? = s.ifEmpty { null }

    private fun isRequiredField(
        travelerRequiredParameters: List<String>, requiredField: String
    ) = travelerRequiredParameters.contains(requiredField)

    /**
     * Returns prefix-middle-last, for example 010-1234-5678, or "" when the prefix is unset or a
     * part is short. Focus moves to the first bad part only when isNeedFocusing is true, that is,
     * when phone is required.
     */
    private fun makePhoneNumber(
        isNeedFocusing: Boolean,
    ): String {
        var isValid = true
        // position 0 of the prefix spinner means no prefix was chosen
        if (binding.internationalTelPrefixSl.selectedItemPosition == 0) {
            isValid = false
            if (isNeedFocusing) {
                binding.editPhone2.requestFocusAndScroll()
            }
        } else {
            val prefix = binding.internationalTelPrefixSl.adapter.getItem(
                binding.internationalTelPrefixSl.selectedItemPosition
            ) as String

            // numbers with the 010 prefix need a four-digit middle part
            val compareToSize = if (prefix == "010") {
                4
            } else {
                3
            }
            if (binding.editPhone2.text.length < compareToSize) {
                isValid = false
                if (isNeedFocusing) {
                    binding.editPhone2.requestFocusAndScroll()
                }
            } else {
                if (binding.editPhone3.text.length < 4) {
                    isValid = false
                    if (isNeedFocusing) {
                        binding.editPhone3.requestFocusAndScroll()
                    }
                }
            }
        }

        return if (isValid) {
            binding.internationalTelPrefixSl.adapter.getItem(
                binding.internationalTelPrefixSl.selectedItemPosition
            ) as String + "-" + binding.editPhone2.text.toString() + "-" + binding.editPhone3.text.toString()
        } else {
            ""
        }
    }

    /**
     * Order is last name, first name, phone, email format, then email presence. The first failure
     * returns with only its error code set and the traveler unfilled.
     */
    fun getTravelerInfo(
        travelerId: Long,
        travelerRequiredParameters: List<String>
    ): WausTravelerResult {
        val wausTravelerResult = WausTravelerResult()

        val lastName = binding.editLastName.text.toString()

        if (isRequiredField(travelerRequiredParameters, "lastName")) {
            if (lastName.isEmpty()) {
                binding.editLastName.requestFocusAndScroll()
                wausTravelerResult.setErrorCode(StringResources.last_name_empty)
                return wausTravelerResult
            }
        }

        val firstName = binding.editFirstName.text.toString()

        if (isRequiredField(travelerRequiredParameters, "firstName")) {
            if (firstName.isEmpty()) {
                binding.editFirstName.requestFocusAndScroll()
                wausTravelerResult.setErrorCode(StringResources.first_name_empty)
                return wausTravelerResult
            }
        }

        // Built even when optional, so a complete number is still sent, while a partial optional
        // one ends up null.
        val phone = makePhoneNumber(isRequiredField(travelerRequiredParameters, "phone"))

        if (isRequiredField(travelerRequiredParameters, "phone")) {
            if (phone.isEmpty()) {
                wausTravelerResult.setErrorCode(StringResources.phone_number_invalid)
                return wausTravelerResult
            }
        }

        val email = binding.editEmail.text.toString()

        // Runs whether or not email is required, so an optional but malformed address still fails.
        if (email.isNotEmpty()) {
            if (!EmailValidator.isValid(email)) {
                binding.editEmail.requestFocusAndScroll()
                wausTravelerResult.setErrorCode(StringResources.email_invalid)
                return wausTravelerResult
            }
        }

        // Reached only when the email is blank or valid, so this check fires only for a blank
        // required email.
        if (isRequiredField(travelerRequiredParameters, "email")) {
            if (email.isEmpty()) {
                binding.editEmail.requestFocusAndScroll()
                wausTravelerResult.setErrorCode(StringResources.email_empty)
                return wausTravelerResult
            }
        }

        wausTravelerResult.traveler.id = travelerId
        // checkEmpty turns blank optional fields into null rather than "".
        wausTravelerResult.traveler.lastName = checkEmpty(lastName)
        wausTravelerResult.traveler.firstName = checkEmpty(firstName)
        wausTravelerResult.traveler.phone = checkEmpty(phone)
        wausTravelerResult.traveler.email = checkEmpty(email)
        wausTravelerResult.traveler.country = "KR"

        return wausTravelerResult
    }

    /**
     * Holds either the filled traveler or the message resource of the first failed check. -1 means
     * success.
     */
    class WausTravelerResult() {
        var errorCode = -1
            private set
        val traveler: BookingTravelerParameter.Traveler = BookingTravelerParameter.Traveler()

        fun setErrorCode(_errorCode: Int) {
            errorCode = _errorCode
        }

        fun isValid() : Boolean {
            return errorCode == -1
        }

        /** The same as isValid(), for callers that read it as a property. */
        val isSuccess: Boolean
            get() = isValid()

        /** The filled-in traveler, under the name the booking fragments read. */
        val data: BookingTravelerParameter.Traveler
            get() = traveler
    }

    init {
        binding.editLastName.inputType = InputType.TYPE_CLASS_TEXT
        binding.editFirstName.inputType = InputType.TYPE_CLASS_TEXT
        binding.editEmail.inputType = InputType.TYPE_CLASS_TEXT
        binding.internationalTelPrefixSl.adapter = PhonePrefixAdapter(context)
        // Position 0 means no prefix, so the form starts on the first real one.
        binding.internationalTelPrefixSl.setSelection(1, false)

        // Name fields are capped at 15 characters, and all three text fields pass through
        // EmojiExcludeFilter.
        binding.editLastName.filters = arrayOf(InputFilter.LengthFilter(15), EmojiExcludeFilter())
        binding.editFirstName.filters = arrayOf(InputFilter.LengthFilter(15), EmojiExcludeFilter())
        binding.editEmail.filters = arrayOf(EmojiExcludeFilter())

        addView(binding.root)
    }
}
