/*
 * Exposes the first reservation item of the booking's detail info as a nullable property on an OTA
 * booking typed with CartGoodsOptionByRenbevanDTO.
 */
package kr.co.belrato.core.model.dto.orders.v2.details.ota

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO

/**
 * 코레일 예약
 */
@JsonClass(generateAdapter = true)
class SolriRoDTO : OTABookingDTO<CartGoodsOptionByRenbevanDTO>() {
    /**
     * 예약내역
     */
    val reservation: CartGoodsOptionByRenbevanDTO.ReserveItem?
        get() {
            val option = this.bookingDetailInfo
            // Detail info may be null and its list may be empty; both cases yield null, so taking
            // index 0 cannot go out of bounds.
            if (option != null && option.reservationItemList.isNotEmpty()) {
                return option.reservationItemList[0]
            }
            return null
        }
}
