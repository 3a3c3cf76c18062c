package accommodation.detail4

import app.booking.FenvoRioRequest as AccommodationBookingRequest
import accommodation.refund.RefundPolicyViewData
import room.price.RoomPriceDescriptionViewData

/**
 * 숙소 > 객실 안내 뷰 데이터
 */
data class AccommodationRoomDetailViewData(
    val header: Header,
    val description: Description?,
    val defaultInfo: Content?,
    val roomInfo: Content?,
    val facilities: Content?,
    val refundPolicy: RefundPolicyViewData?,
    val bookingParameter: AccommodationBookingRequest,
) {
    /**
     * 헤더
     */
    data class Header(
        val images: List<ImageData>,
        val description: RoomPriceDescriptionViewData
    )

    /**
     * 설명
     */
    data class Description(
        val content: String
    )

    /**
     * 콘텐츠
     */
    data class Content(
        val contents: List<ItemContent>
    )
}
