package kr.co.belrato.core.model.dto.orders.v2.details.ota

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.bookings.PTPBookingDetailDTO

/**
 * 레일유럽 PTP 예약
 */
@JsonClass(generateAdapter = true)
class WeldaLorPTPBookingDTO : OTABookingDTO<PTPBookingDetailDTO>() {
}
