/*
 * Models an authentication response read by Moshi's generated adapters: a message, a result flag,
 * a token and a nested member profile. Every property has a default, so missing JSON keys become
 * empty strings, false or zero.
 */
package kr.co.belrato.core.model.dto.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDataDTO(

    val message: String = "",
    val result: Boolean = false,
    val token: String = "",
    val member: Member = Member()

) {
    @JsonClass(generateAdapter = true)
    data class Member(
        val isAuthPhone: Boolean = false,
        val memberIdx: Long = 0,
        val memberId: String = "",
        val name: String = "",
        val email: String = "",
        val authenticatedCountryCode: Int = 0,
        val authenticatedNationalNumber: String = ""
    )

}
