/*
 * Shows and checks the booker's contact form: name, a phone number built from a prefix spinner and
 * two fields, and email, plus a nationality label read from a layout attribute. setMemberInfo can
 * prefill the form from a member and splits a Korean number across the spinner and the two fields.
 * getReservationInfo requires all three fields and returns on the first failure with a message
 * resource. Otherwise it copies the values into the result's traveler with country KR.
 */
package kr.co.belrato.waug.order.userInfo.fragments.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.FragmentTravelerInfoReservationBinding
import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.StyleableIds
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import filters.EmojiExcludeFilter
import adapters.PhonePrefixAdapter

class TravelerInfoByReservationView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    private val binding = FragmentTravelerInfoReservationBinding.inflate(LayoutInflater.from(context), this, false)

    private fun checkEmpty(s: String) : String? = s.ifEmpty { null }

    /**
     * Returns prefix-middle-last, for example 010-1234-5678, or "" when the prefix is unset or a
     * part is short. Unlike the other forms, it always focuses the first bad part, because the
     * phone is always required here.
     */
    private fun makePhoneNumber(): String {
        var isValid = true
        // position 0 of the prefix spinner means no prefix was chosen
        if (binding.internationalTelPrefixSl.selectedItemPosition == 0) {
            isValid = false
            binding.editPhone2.requestFocusAndScroll()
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
                binding.editPhone2.requestFocusAndScroll()
            } else {
                // The last part needs four characters whatever the prefix.
                if (binding.editPhone3.text.length < 4) {
                    isValid = false
                    binding.editPhone3.requestFocusAndScroll()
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
     * Checks name, then phone, then email. Each failure sets one error code and returns early,
     * leaving the traveler unfilled.
     */
    fun getReservationInfo(): ReservationTravelerResult {
        val reservationTravelerResult = ReservationTravelerResult()

        val name = binding.editName.text.toString()

        if (name.isEmpty()) {
            binding.editName.requestFocusAndScroll()
            reservationTravelerResult.setErrorCode(StringResources.traveler_name_empty)
            return reservationTravelerResult
        }

        val phone = makePhoneNumber()

        if (phone.isEmpty()) {
            reservationTravelerResult.setErrorCode(StringResources.phone_number_invalid)
            return reservationTravelerResult
        }

        val email = binding.editEmail.text.toString()

        // Format is checked before emptiness, so a filled but malformed address gets email_invalid
        // and a blank one gets email_empty.
        if (email.isNotEmpty() && !EmailValidator.isValid(email)) {
            binding.editEmail.requestFocusAndScroll()
            reservationTravelerResult.setErrorCode(StringResources.email_invalid)
            return reservationTravelerResult
        }

        if (email.isEmpty()) {
            binding.editEmail.requestFocusAndScroll()
            reservationTravelerResult.setErrorCode(StringResources.email_empty)
            return reservationTravelerResult
        }

        reservationTravelerResult.traveler.name = checkEmpty(name)
        reservationTravelerResult.traveler.phone = checkEmpty(phone)
        reservationTravelerResult.traveler.email = checkEmpty(email)
        // Country is always KR, whatever nationality the label shows.
        reservationTravelerResult.traveler.country = "KR"

        return reservationTravelerResult
    }

    /**
     * Always fills name and email. The phone is split only for Korean members with 10 or 11
     * digits. It is left as it was otherwise, or when the first three digits match no entry of
     * mobile_phone_prefix.
     */
    fun setMemberInfo(member: MemberDTO) {
        binding.editName.setText(member.name)

        if (member.isKorean) {
            val phoneNumber = member.phoneNumber

            val phonePrefixList = context.resources.getStringArray(
                AppArrayRes.mobile_phone_prefix
            )

            // Eleven digits split 3-4-4, for example 01012345678 into 010, 1234 and 5678.
            if (phoneNumber.length == 11) {
                val prefix = phoneNumber.substring(0, 3)
                val middlePart = phoneNumber.substring(3, 7)
                val lastPart = phoneNumber.substring(7, 11)

                for (i in phonePrefixList.indices) {
                    if (phonePrefixList[i] == prefix) {
                        // the spinner's first item is a placeholder, so prefixes start at position 1
                        binding.internationalTelPrefixSl.setSelection(
                            i + 1,
                            false
                        )

                        binding.editPhone2.setText(middlePart)
                        binding.editPhone3.setText(lastPart)

                        break
                    }
                }
            } else if (phoneNumber.length == 10) {
                val prefix = phoneNumber.substring(0, 3)
                val middlePart = phoneNumber.substring(3, 6)
                val lastPart = phoneNumber.substring(6, 10)

                for (i in phonePrefixList.indices) {
                    if (phonePrefixList[i] == prefix) {
                        binding.internationalTelPrefixSl.setSelection(
                            i + 1,
                            false
                        )

                        binding.editPhone2.setText(middlePart)
                        binding.editPhone3.setText(lastPart)

                        break
                    }
                }
            }
        }

        binding.editEmail.setText(member.email)
    }

    /**
     * Holds either the filled traveler or the message resource of the first failed check. -1 means
     * success, and the extra accessors all read the same two fields.
     */
    class ReservationTravelerResult() {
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

        /** The filled-in traveler, under the name the rental car fragment reads. */
        val value: BookingTravelerParameter.Traveler
            get() = traveler

        /** The message resource of the first failed check (-1 when valid). */
        val error: Int
            get() = errorCode
    }

    init {
        binding.editName.inputType = InputType.TYPE_CLASS_TEXT
        binding.editEmail.inputType = InputType.TYPE_CLASS_TEXT
        binding.internationalTelPrefixSl.adapter = PhonePrefixAdapter(context)
        // Starts on position 1, the first real prefix, because position 0 means none was chosen.
        binding.internationalTelPrefixSl.setSelection(1, false)

        // Reads the nationality text from this view's XML attributes. A missing attribute leaves
        // the label with null text.
        val a = context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.TravelerInfoByReservationView,
            0, 0)

        try {
            binding.nationalityTv.text = a.getString(
                StyleableIds.TravelerInfoByReservationView_nationality
            )
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading the attribute
            // throws.
            a.recycle()
        }

        // Names are capped at 15 characters, and both fields pass through EmojiExcludeFilter.
        binding.editName.filters = arrayOf(InputFilter.LengthFilter(15), EmojiExcludeFilter())
        binding.editEmail.filters = arrayOf(EmojiExcludeFilter())

        addView(binding.root)
    }
}
