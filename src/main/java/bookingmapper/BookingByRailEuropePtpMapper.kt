package bookingmapper

import android.content.Context
import app.booking.mapping.toUiModel
import app.defaults.BookingByWeldaLorPTPCardViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO

/**
 * Maps one point-to-point rail booking of the bookings list into its card. A booking without
 * detail info gives null (the list leaves it out).
 */
object BookingByRailEuropePtpMapper {
    fun map(dto: WeldaLorPTPBookingDTO, context: Context): BookingByWeldaLorPTPCardViewData? {
        val reserveInfo = dto.toUiModel(context) ?: return null
        return BookingByWeldaLorPTPCardViewData(
            bookingNumber = dto.bookingNum,
            status = dto.toCardStatus(context),
            reserveInfo = reserveInfo,
        )
    }
}
