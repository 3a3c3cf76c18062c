/*
 * Holds a member id and join type, both strings defaulting to empty.
 */
package kr.co.belrato.core.data.model.response.members.phone

data class ErrorPhoneAuthData(
    val memberId: String = "",
    val memberJoinType: String = "",
) {
    /**
     * Six join types are listed here, but memberJoinType is stored as a plain String, not this
     * enum.
     */
    enum class MemberJoinType { Email, Naver, Facebook, Kakao, Google, Apple }
}
