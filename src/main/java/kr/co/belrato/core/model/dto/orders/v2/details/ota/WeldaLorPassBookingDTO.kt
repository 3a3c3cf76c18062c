package kr.co.belrato.core.model.dto.orders.v2.details.ota

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.bookings.PassBookingDetailDTO

/**
 * 레일유럽 패스 예약
 */
@JsonClass(generateAdapter = true)
class WeldaLorPassBookingDTO : OTABookingDTO<PassBookingDetailDTO>() {
}
