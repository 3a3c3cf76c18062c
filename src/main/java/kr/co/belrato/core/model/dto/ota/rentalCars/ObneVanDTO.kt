package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

/**
 * 렌탈카 업체 상세정보
 */
@JsonClass(generateAdapter = true)
data class ObneVanDTO(
    /**
     * 제휴업체 고유 ID
     */
    val id: Long = 0,

    /**
     * 제휴업체 명
     */
    val name: String = "",

    /**
     * 지역
     */
    val area: String = "",

    /**
     * 주/도/광역시
     */
    val state: String = "",

    /**
     * 시/군/면
     */
    val city: String = "",

    /**
     * 도로명 주소 상세정보
     */
    val address1: String = "",

    /**
     * 세부 주소정보:
     * 출구번호, 빌딩명, 호수 등
     */
    val address2: String = "",

    /**
     * 제휴업체의 위도
     */
    val latitude: Double = 0.0,

    /**
     * 제휴업체의 경도
     */
    val longitude: Double = 0.0,

    /**
     * 제휴업체 이미지 1종
     */
    val agencyImg: String = "",

    /**
     * 업체 대표번호
     */
    val tel: String = "",

    /**
     * 업체 배달 가능여부.
     * true, false
     */
    val canDelivery: Boolean = false,

    /**
     * 픽업시간
     */
    val openTime: String = "",

    /**
     * 반납시간
     */
    val closeTime: String = "",

    /**
     * 차량 대표좌석
     */
    val carSeat: String = "",

    /**
     * 유모차 대여 가능개수
     */
    val babyCarriage: String = "",

    /**
     * 모바일 체크인 여부
     * true, false
     */
    val mobileCheckIn: Boolean = false,

    /**
     * 리뷰 요약정보
     */
    val reviewSummary: RentalCarReviewSummaryDTO = RentalCarReviewSummaryDTO(),

    /**
     * 제휴업체 소개정보
     */
    val introduction: String = "",

    /**
     * 픽업정보
     */
    val pickupGuide: String = "",

    /**
     * 셔틀 위치
     */
    val shuttleLocation: String = "",

    /**
     * 셔틀 운영시간
     */
    val shuttleTime: String = "",

    /**
     * 이동시간
     */
    val shuttleMovingTime: String = "",

    /**
     * 유의사항
     */
    val cautionInformation: String = "",

    /**
     * 기타안내
     */
    val etcInformation: String = "",

    /**
     * 기본 이용 수칙
     */
    val generalRule: String = "",

    /**
     * 배차목록
     */
    val deliveryList: List<DeliveryDTO> = listOf(),

    /**
     * 제휴업체 상세정보
     */
    val providerInfo: ProviderInfo = ProviderInfo(),
) {
    /**
     * Joins city, address1 and address2 in that order, one space apart, skipping empty parts, so
     * no leading, trailing or double separator appears. state and area are never included.
     * Example: city "Jeju", address1 "", address2 "B1" gives "Jeju B1".
     */
    val address: String get() {
        val sb = StringBuilder()
        if (city.isNotEmpty()) {
            sb.append(city)
        }

        if (address1.isNotEmpty()) {
            // A space goes in only when something already precedes, which lets any part be the
            // first one present.
            if (sb.isNotEmpty()) {
                sb.append(" ")
            }
            sb.append(address1)
        }

        // A value made only of spaces is not empty, so it is still appended.
        if (address2.isNotEmpty()) {
            if (sb.isNotEmpty()) {
                sb.append(" ")
            }
            sb.append(address2)
        }

        // Returns "" when all three parts are empty.
        return sb.toString()
    }

    /**
     * 제휴업체 상세정보
     */
    @JsonClass(generateAdapter = true)
    data class ProviderInfo(
        /**
         * 제휴업체 명
         */
        val name: String = "",

        /**
         * 제휴업체 대표번호
         */
        val tel: String = "",

        /**
         * 제휴업체 주소
         */
        val address: String = "",

        /**
         * 제휴업체 이메일
         */
        val email: String = ""
    )
}
