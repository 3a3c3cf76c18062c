package kr.co.belrato.core.model.dto.members

import app.booking.model.LoginProvider
import com.squareup.moshi.JsonClass

/**
 * 사용자 정보 DTO
 *
 * @param memberIdx 유저번호
 * @param memberId 유저 아이디
 * @param name 유저명
 * @param level 회원 등급
 * @param profileImg 프로필 이미지경로
 * @param cartCount  장바구니 항목수
 * @param memTel 유저 일반전화번호
 * @param email  유저 이메일주소
 * @param firstName  유저 first Name
 * @param lastName  유저 last Name
 * @param chkOut  최종장바구니조회날짜
 * @param point 포인트
 * @param pointContent 포인트정책
 * @param symbol 통화정책
 * @param localeCode 로케일 정책
 * @param countryIso 국가코드
 * @param blocked 회원 차단 정책                         true 차단회원, false 일반회원
 * @param memberJoinType 회원가입 유형 및 소셜계정로그인시 타입구분
 */
@JsonClass(generateAdapter = true)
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
    val authenticatedCountryCode: Int = 0,
    val authenticatedNationalNumber: String = "",
    val memberJoinType: String = LoginProvider.EMAIL.value
) {
    /**
     * Returns the authenticated number when there is one. memTel is used only while
     * authenticatedNationalNumber is empty, so a verified number always takes precedence.
     */
    fun getMobilePhoneNumber(): String {
        return if (authenticatedNationalNumber.isEmpty()) memTel else authenticatedNationalNumber
    }

    /**
     * Old phone info counts only when both memTel and countryIso are non-empty. A number without a
     * country, or the reverse, returns false.
     */
    fun isExistOldPhoneInfo(): Boolean {
        return memTel.isNotEmpty() && countryIso.isNotEmpty()
    }

    /**
     * Only -1 marks the country code as unverified, and the national number must also be
     * non-empty.
     */
    fun isVerifiedPhone(): Boolean {
        return authenticatedCountryCode != -1 && authenticatedNationalNumber.isNotEmpty()
    }
}
