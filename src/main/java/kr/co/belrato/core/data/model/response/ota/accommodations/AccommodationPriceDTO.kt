/*
 * One agent's price offer for a room; every field has a default, so it can be built with no
 * arguments, and only couponPrice may be null.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailRoomDTO

data class AccommodationPriceDTO(
    val agentId: Int = 0,
    val agentPriceId: String = "",
    val name: String = "",
    val currency: String = "",
    val originalPrice: Double = 0.0,
    val salePrice: Double = 0.0,
    val extraPersonFee: Double = 0.0,
    val couponPrice: Double? = null,
    val refundable: Boolean = false,
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy gets a
     * fresh default room.
     */
    var roomInfo: AccommodationDetailRoomDTO = AccommodationDetailRoomDTO()
}
