package kr.co.belrato.core.model.dto.orders.v2.details.ota

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.ota.rentalCars.reserve.TalneVanDetailDTO

/**
 * 렌터카 예약 정보
 */
@JsonClass(generateAdapter = true)
class TalneVanDTO : OTABookingDTO<TalneVanDetailDTO>() {
}
