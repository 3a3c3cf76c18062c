/*
 * Uses a cart parameter as its detail type and exposes the first reservation item. The result is
 * null when the detail is absent or the item list is empty.
 */
package kr.co.belrato.core.data.model.response.orders.v2.details

import kr.co.belrato.core.data.model.response.members.carts.renbevan.RenbevanCartParameter
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO

class SolriRoDTO : OTABookingDTO<RenbevanCartParameter>() {
    val reservation: RenbevanCartParameter.ReserveItem? get() {
        return this.bookingDetailInfo?.let {
            when {
                it.reservationItemList.isNotEmpty() -> it.reservationItemList[0]
                else -> null
            }
        }
    }
}
