/*
 * Holds a member record with a default for every field, derives phone and country facts from it,
 * and copies the editable profile fields into an update request.
 */
package kr.co.belrato.core.data.model.response.members

import kr.co.belrato.core.data.model.request.members.UpdateMemberBody

data class MemberDTO(
    val memberIdx: Long = 0,
    val memberId: String = "",
    val name: String = "",
    val level: Int = 0,
    val profileImg: String = "",
    val cartCount: Int = 0,
    val memTel: String = "",
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val chkOut: String = "",
    val point: Double = 0.0,
    val pointContent: String = "",
    val symbol: String = "",
    val localeCode: String = "",
    val countryIso: String = "",
    val blocked: Boolean = false,
    val isLastPage: Boolean = false,
    val authenticatedCountryCode: Int = -1,
    val authenticatedNationalNumber: String = ""
) {
    /**
     * Uses the authenticated national number, falling back to memTel only when that is empty; the
     * phoneNumber property computes the same value.
     */
    fun getMobilePhoneNumber(): String {
        return authenticatedNationalNumber.ifEmpty { memTel }
    }

    val phoneNumber: String get() {
        return authenticatedNationalNumber.ifEmpty { memTel }
    }

    fun isExistOldPhoneInfo(): Boolean {
        return memTel.isNotEmpty() && countryIso.isNotEmpty()
    }

    val isKorean: Boolean get() {
        return countryIso == "KR" || authenticatedCountryCode == 82
    }

    /**
     * The -1 default marks no verified country code; for example, code 82 with an empty number
     * still gives false.
     */
    fun isVerifiedPhone(): Boolean {
        return authenticatedCountryCode != -1 && authenticatedNationalNumber.isNotEmpty()
    }

    /**
     * Arguments are passed by position, so their order must match the UpdateMemberBody
     * constructor.
     */
    fun toUpdateMemberBody(): UpdateMemberBody {
        return UpdateMemberBody(
            name,
            email,
            firstName,
            lastName,
            localeCode
        )
    }
}
