package kr.co.belrato.core.data.model.response.ota.rentalCars.reserve

/**
 * Carries the same selection fields as TalneVanDetailDTO, without prices, insurance name
 * or delivery details.
 */
data class TalneVanParameter(
    val carId: Long = 0,
    val insuCode: String = "",
    val takeOverDeliveryCode: Int? = null,
    val returnDeliveryCode: Int? = null,
    val startDate: String = "",
    val startTime: String = "",
    val endDate: String = "",
    val endTime: String = ""
)
