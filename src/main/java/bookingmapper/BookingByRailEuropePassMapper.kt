package bookingmapper

import android.content.Context
import app.booking.mapping.toUiModel
import app.booking.status.BookingStatus
import app.defaults.BookingByWeldaLorPassCardViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import orderstatus2.BookingType
import orderstatus2.getRefundOrStatusLabel
import orderstatus2.toBookingStatus

/**
 * Maps one rail pass booking of the bookings list into its card. A booking without detail info
 * gives null (the list leaves it out).
 */
object BookingByRailEuropePassMapper {
    fun map(dto: WeldaLorPassBookingDTO, context: Context): BookingByWeldaLorPassCardViewData? {
        val reserveInfo = dto.toUiModel(context) ?: return null
        return BookingByWeldaLorPassCardViewData(
            bookingNumber = dto.bookingNum,
            status = dto.toCardStatus(context),
            reserveInfo = reserveInfo,
        )
    }
}

/** The card's status line: the seller's booking id with the (refund) status label of a rail booking. */
internal fun kr.co.belrato.core.model.dto.orders.v2.details.ota.OTABookingDTO<*>.toCardStatus(
    context: Context
): BookingStatus = BookingStatus(
    id = sellerBookingId,
    sellerBooking = BookingStatus.SellerBookingItemDetail(
        label = getRefundOrStatusLabel(context, BookingType.RENBEVAN),
        status = toBookingStatus(),
    ),
)
