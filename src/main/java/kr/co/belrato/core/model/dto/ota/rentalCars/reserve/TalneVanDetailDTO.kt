/*
 * Moshi-serializable van booking detail holding prices, insurance, delivery options and codes,
 * with start and end dates and times kept as separate strings; two computed properties join them
 * into LocalDateTime values on every read.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.reserve

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.ota.rentalCars.DeliveryDTO
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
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
     * Joins the date and time with "T" and parses them as ISO local date-time, so yyyy-MM-dd plus
     * HH:mm works; the empty-string defaults make parse throw.
     */
    val endDateTime: LocalDateTime
        get() = LocalDateTime.parse("${endDate}T${endTime}")
    val startDateTime: LocalDateTime
        get() = LocalDateTime.parse("${startDate}T${startTime}")
}
