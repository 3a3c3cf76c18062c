package kr.co.belrato.core.data.model.response.ota.accommodations

/**
 * 숙박 분류 아이템 모델 클래스
 * @property id 분류 아이디
 * @property name 분류 이름
 * @property code 분류 코드
 * @property service 상품 타입
 * @property isChecked 선택 여부
 **/
data class AccommodationClassificationDTO(
    val id: Long = 0,
    val name: String = "",
    val code: String = "",
    val service: String = ""
) {
    /**
     * Outside the constructor, so equals and hashCode ignore it and copy() resets it.
     */
    var isChecked: Boolean = false
}
