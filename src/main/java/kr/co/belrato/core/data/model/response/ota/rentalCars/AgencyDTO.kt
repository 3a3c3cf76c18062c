package kr.co.belrato.core.data.model.response.ota.rentalCars

/**
 * Every field has a default, so an empty instance is valid. Coordinates default to 0.0, which
 * cannot be told apart from a real point at 0,0, and the opening times stay unparsed strings.
 */
data class AgencyDTO(
    // 고유번호
    val id: Long = 0,
    // 대리점명
    val name: String = "",
    // 인수 지역 (공항 등)
    val area: String = "",
    // 인수 국가
    val state: String = "",
    // 인수 도시
    val city: String = "",
    // 인수 주소 1
    val address1: String = "",
    // 인수 주소 2
    val address2: String = "",
    // 위도
    val latitude: Double = 0.0,
    // 경도
    val longitude: Double = 0.0,
    // 대리점 이미지
    val agencyImg: String = "",
    // 대리점 전화번호
    val tel: String = "",
    // 픽업 가능(배달) 여부
    val canDelivery: Boolean = false,
    // 대리점 영업시작시간
    val openTime: String = "",
    // 대리점 영업종료시간
    val closeTime: String = "",
    // 카시트 설명
    val carSeat: String = "",
    // 유모차 설명
    val babyCarriage: String = "",
    // 모바일 체크인 가능 여부
    val mobileCheckIn: Boolean = false,
    // 리뷰
    val reviewSummary: RentalCarReviewSummaryDTO = RentalCarReviewSummaryDTO(),
)
