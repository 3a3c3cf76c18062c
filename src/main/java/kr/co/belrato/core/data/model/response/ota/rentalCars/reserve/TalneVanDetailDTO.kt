/*
 * Holds a reserved rental car's prices, insurance, delivery choices and period, keeping dates and
 * times as strings that are joined into LocalDateTime values on demand.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars.reserve

import java.time.LocalDateTime
import kr.co.belrato.core.data.model.response.ota.rentalCars.DeliveryDTO

data class TalneVanDetailDTO(
    val rentalPrice: Int = 0,
    val insurancePrice: Int = 0,
    val insuranceName: String = "",
    val takeOverDelivery: DeliveryDTO? = null,
    val returnDelivery: DeliveryDTO? = null,
    val carId: Long = 0,
    val insuCode: String = "",
    val takeOverDeliveryCode: Int? = null,
    val returnDeliveryCode: Int? = null,
    val startDate: String = "",
    val startTime: String = "",
    val endDate: String = "",
    val endTime: String = ""
) {
    /**
     * Re-parsed on every access by joining date and time with "T" into ISO form, so the empty
     * defaults make parse throw DateTimeParseException.
     */
    val startDateTime: LocalDateTime get() = LocalDateTime.parse("${startDate}T${startTime}")
    val endDateTime: LocalDateTime get() = LocalDateTime.parse("${endDate}T${endTime}")
}
