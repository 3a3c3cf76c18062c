package kr.co.belrato.core.data.model.response.members.points

//회원 포인트 조회
data class MemberPointDTO(
    val memberIdx: Long = 0L,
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
    val authenticatedNationalNumber: String = "",
    val currency: String = "",
    val memberPoints: List<MemberPointItemDTO> = listOf()
)
