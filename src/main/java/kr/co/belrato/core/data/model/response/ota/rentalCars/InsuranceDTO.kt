package kr.co.belrato.core.data.model.response.ota.rentalCars

/**
 * Both prices are whole numbers, while the deductible and compensation amounts are free text and
 * are not used in arithmetic.
 */
data class InsuranceDTO(
    // 보험 코드
    val code: String = "",
    // 보험 이름
    val name: String = "",
    // 보상범위
    val type: String = "",
    // 최소대여나이
    val limitAge: Int = 0,
    // 최소면허취득
    val limitCareer: Int = 0,
    // 자차면책금
    val limitAmount: String = "",
    val excess: String = "",
    val shutdownCompensation: String = "",
    // 부가 설명
    val note: String = "",
    // 정상가
    val defaultPrice: Int = 0,
    // 판매가
    val salePrice: Int = 0,
)
