package kr.co.belrato.core.data.model.response.ota.rentalCars

/**
 * A price of 0 reads the same whether delivery is free or the value is absent.
 */
data class DeliveryDTO(
    // 위치 번호
    val code: Int = 0,
    // 오피스 위치
    val location: String = "",
    // 비용
    val price: Int = 0,
)
