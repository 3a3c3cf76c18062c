/*
 * Holds one contact form, set up either as the reserver block or as a traveller block by a
 * styleable attribute read once in init. That type sets the title, the subtitle, the top margins,
 * whether the last-name field shows, and the test tags of each input. getTravelerInfo (also
 * reached through getReservationInfo and checkTraveler) checks the fields in a fixed order, stops
 * at the first failure, and returns a TravelerInfoResult that holds either an error string
 * resource or a filled TravelerParameter. setMemberInfo pre-fills the fields from a MemberModel.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.TravelerParameter
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.TravelerType
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setTestTag
import adapters.PhonePrefixAdapter
import databinding.WausReserveInfoBinding

class WausReserveInfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    enum class Type(
        val id: Int
    ) {
        RESERVE(0),
        TRAVELER(1);

        companion object {
            /**
             * Scans the constants linearly; an id that matches none falls back to RESERVE.
             */
            fun fromType(id: Int): Type {
                for (type in values()) {
                    if (type.id == id) {
                        return type
                    }
                }
                return RESERVE
            }
        }
    }

    /**
     * Inflated unattached; init configures the fields first and adds the root last.
     */
    private val viewBinding: WausReserveInfoBinding =
        WausReserveInfoBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        viewBinding.editLastName.inputType = InputType.TYPE_CLASS_TEXT

        viewBinding.editFirstName.inputType = InputType.TYPE_CLASS_TEXT
        viewBinding.editPhone2.inputType = InputType.TYPE_CLASS_PHONE
        viewBinding.editPhone3.inputType = InputType.TYPE_CLASS_PHONE
        viewBinding.editEmail.inputType = InputType.TYPE_CLASS_TEXT
        viewBinding.spinnerPhone1.apply {
            adapter = PhonePrefixAdapter(context)
            // Position 0 is the placeholder entry, so the form starts on the first real prefix.
            // makePhoneNumber treats position 0 as "no prefix chosen".
            setSelection(1, false)
        }

        // The TypedArray is recycled in finally, so it is released even if a lookup throws. The
        // attribute at index 0 defaults to 0, which maps to RESERVE.
        context.theme.obtainStyledAttributes(attrs, R.styleable.WausReserveInfoView, 0, 0).apply {
            try {
                val type = Type.fromType(
                    getInt(
                        0,
                        0
                    )
                )
                viewBinding.textTitle.text = when (type) {
                    Type.RESERVE -> context.getString(R.string.term_reservation_info)
                    Type.TRAVELER -> context.getString(R.string.term_guest_info)
                }
                viewBinding.textSubtitle.text = when (type) {
                    Type.RESERVE -> context.getString(R.string.term_subtitle_reservation_info)
                    Type.TRAVELER -> context.getString(R.string.term_subtitle_guest_info)
                }
                (viewBinding.textSubtitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                    val size = when (type) {
                        Type.RESERVE -> Util.dpToPixelRound(context, 4f)
                        Type.TRAVELER -> Util.dpToPixelRound(context, 20f)
                    }
                    setMargins(0, size, 0, 0)
                    viewBinding.textSubtitle.layoutParams = this
                }
                // The reserver form has no visible last-name field, so getTravelerInfo reads it as
                // empty; the reserver's required list does not include "lastName".
                viewBinding.editLastName.visibility =
                    if (type == Type.RESERVE) View.GONE else View.VISIBLE
                (viewBinding.editLastName.layoutParams as ConstraintLayout.LayoutParams).apply {
                    val size = when (type) {
                        Type.RESERVE -> Util.dpToPixelRound(context, 20f)
                        Type.TRAVELER -> Util.dpToPixelRound(context, 10f)
                    }
                    setMargins(0, size, 0, 0)
                    viewBinding.editLastName.layoutParams = this
                }
                (viewBinding.editFirstName.layoutParams as ConstraintLayout.LayoutParams).apply {
                    val size = when (type) {
                        Type.RESERVE -> Util.dpToPixelRound(context, 20f)
                        Type.TRAVELER -> Util.dpToPixelRound(context, 10f)
                    }
                    setMargins(0, size, 0, 0)
                    viewBinding.editFirstName.layoutParams = this
                }

                // Each tag is suffixed by type, so a test can tell apart the inputs of a reserver
                // block and a traveller block on the same screen.
                viewBinding.editLastName.setTestTag(
                    if(type == Type.RESERVE) "edit_last_name_reserve" else "edit_last_name_traveler"
                )
                viewBinding.editFirstName.setTestTag(
                    if(type == Type.RESERVE) "edit_first_name_reserve" else "edit_first_name_traveler"
                )
                viewBinding.spinnerPhone1.setTestTag(
                    if(type == Type.RESERVE) "phone_1_reserve" else "phone_1_traveler"
                )
                viewBinding.editPhone2.setTestTag(
                    if(type == Type.RESERVE) "phone_2_reserve" else "phone_2_traveler"
                )
                viewBinding.editPhone3.setTestTag(
                    if(type == Type.RESERVE) "phone_3_reserve" else "phone_3_traveler"
                )
                viewBinding.editEmail.setTestTag(
                    if(type == Type.RESERVE) "email_reserve" else "email_traveler"
                )

            } finally {
                recycle()
            }
        }
        this.addView(viewBinding.root)
    }

    /**
     * Turns "" into null, so that fields left blank are stored as null rather than as empty
     * strings.
     */
    private fun checkEmpty(value: String): String? {
        return if (value.isEmpty()) null else value
    }

    private fun isRequiredField(arrRequiredParameters: List<String>, parameterName: String): Boolean {
        return arrRequiredParameters.contains(parameterName)
    }

    /**
     * Returns "prefix-middle-last" when the entry is complete, or "" otherwise. Focus moves to the
     * first bad field only when isNeedFocusing is set. With no prefix chosen, focus goes to the
     * middle field.
     */
    private fun makePhoneNumber(isNeedFocusing: Boolean): String {
        var phoneNumber = ""
        var bCheckResult = false
        if (0 == viewBinding.spinnerPhone1.selectedItemPosition) {
            bCheckResult = false
            if(isNeedFocusing) {
                viewBinding.editPhone2.requestFocusAndScroll()
            }
        } else {
            // The "010" prefix needs at least 4 middle digits and any other prefix at least 3; the
            // last part always needs 4. For example, prefix "011" with "123" and "4567" gives
            // "011-123-4567".
            val minDigit = if ("010" == viewBinding.spinnerPhone1.adapter.getItem(viewBinding.spinnerPhone1.selectedItemPosition) as String) 4 else 3
            if (viewBinding.editPhone2.text.length < minDigit) {
                bCheckResult = false
                if(isNeedFocusing) {
                    viewBinding.editPhone2.requestFocusAndScroll()
                }
            } else if (viewBinding.editPhone3.text.length < 4) {
                bCheckResult = false
                if(isNeedFocusing) {
                    viewBinding.editPhone3.requestFocusAndScroll()
                }
            } else {
                bCheckResult = true
            }
        }

        if (bCheckResult) {
            phoneNumber = (viewBinding.spinnerPhone1.adapter.getItem(viewBinding.spinnerPhone1.selectedItemPosition) as String) + "-" + viewBinding.editPhone2.text.toString() + "-" + viewBinding.editPhone3.text.toString()
        }

        return phoneNumber
    }

    class TravelerInfoResult() {
        /**
         * -1 marks success. Any other value is the string resource of the first check that failed,
         * and parameter is then left unfilled.
         */
        var messageResId: Int = -1
        val parameter = TravelerParameter()

        val isSuccess: Boolean
            get() = messageResId == -1

        /** The entry and the failed check's message under the names the older stays traveller fragment reads. */
        val info: TravelerParameter get() = parameter
        /**
         * Further aliases of the same object and code, kept for callers that read these names.
         */
        val traveler: TravelerParameter get() = parameter
        val errorResId: Int get() = messageResId

        /** The same, under the names the older rental car fragment reads. */
        fun info(): TravelerParameter = parameter
        /**
         * Same value as errorResId, read by the rental car fragment.
         */
        val errorMessage: Int get() = messageResId
    }

    /** The reserver's entry (its name from the first-name field), checked as the traveller form's reserver is. */
    fun getReservationInfo(): TravelerInfoResult =
        getTravelerInfo(0, listOf("firstName", "phone", "email", "country")).apply { parameter.name = parameter.firstName }

    /** Traveller [travelerId]'s entry, checked against [travelerRequiredParameters]. */
    fun checkTraveler(travelerId: Long, travelerRequiredParameters: List<String>): TravelerInfoResult =
        getTravelerInfo(travelerId, travelerRequiredParameters)

    /**
     * Checks run in this order: last name, first name, phone, email format, email presence. Each
     * failure sets the message and returns at once. Only fields named in
     * travelerRequiredParameters must be filled in.
     */
    fun getTravelerInfo(travelerId: Long, travelerRequiredParameters: List<String>): WausReserveInfoView.TravelerInfoResult {
        val result = WausReserveInfoView.TravelerInfoResult()

        val lastName = viewBinding.editLastName.text.toString()
        if (isRequiredField(travelerRequiredParameters, "lastName") && lastName.isEmpty()) {
            viewBinding.editLastName.requestFocusAndScroll()
            result.messageResId = R.string.hint_reserve_info_last_name
            return result
        }

        val firstName = viewBinding.editFirstName.text.toString()
        if (isRequiredField(travelerRequiredParameters, "firstName") && firstName.isEmpty()) {
            viewBinding.editFirstName.requestFocusAndScroll()
            result.messageResId = R.string.hint_reserve_info_first_name
            return result
        }

        // makePhoneNumber focuses the bad field itself, and only when phone is required. An
        // incomplete phone in an optional field becomes "" and then null.
        val phone: String = makePhoneNumber(isRequiredField(travelerRequiredParameters, "phone"))
        if (isRequiredField(travelerRequiredParameters, "phone") && phone.isEmpty()) {
            result.messageResId = R.string.msg_empty_mobile_phone_number
            return result
        }

        val email = viewBinding.editEmail.text.toString()
        // The format is checked whether or not email is required, so a non-empty invalid email
        // fails even for a traveller who needs no email.
        if( email.isNotEmpty() && !Util.isValidEmail(email) ) {
            viewBinding.editEmail.requestFocusAndScroll()
            result.messageResId = R.string.invalid_email
            return result
        }

        if (isRequiredField(travelerRequiredParameters, "email") && email.isEmpty()) {
            viewBinding.editEmail.requestFocusAndScroll()
            result.messageResId = R.string.toast_login_email_empty
            return result
        }

        // Reached only when every check has passed. The id comes from the caller, while type and
        // country are always ADULT and "KR".
        result.parameter.apply {
            id = travelerId
            type = TravelerType.ADULT
            this.lastName = checkEmpty(lastName)
            this.firstName = checkEmpty(firstName)
            this.phone = checkEmpty(phone)
            this.email = checkEmpty(email)
            this.country = "KR"
        }

        return result
    }

    /**
     * The name always goes to the first-name field and the email is always set. The phone is
     * filled in only for Korean members whose number has exactly 11 characters.
     */
    fun setMemberInfo(member: MemberModel) {
        viewBinding.editFirstName.setText(member.name)
        if (member.isKorean()) {
            member.getMobilePhoneNumber().let { phoneNumber ->
                context.resources.getStringArray(R.array.mobile_phone_prefix).apply {
                    // For example, "01012345678" splits into "010", "1234" and "5678". A prefix
                    // that is not in the array leaves all three phone inputs untouched.
                    if (phoneNumber.length == 11) {
                        val prefix = phoneNumber.substring(0, 3)
                        val number1 = phoneNumber.substring(3, 7)
                        val number2 = phoneNumber.substring(7, 11)
                        // The spinner's first entry is a placeholder, so prefixes start at position 1
                        for (i in 0..this.size - 1) {
                            if (prefix == this[i]) {
                                viewBinding.spinnerPhone1.setSelection(i + 1, false)
                                viewBinding.editPhone2.setText(number1)
                                viewBinding.editPhone3.setText(number2)
                                break
                            }
                        }
                    }
                }
            }
        }
        viewBinding.editEmail.setText(member.email)
    }
}
