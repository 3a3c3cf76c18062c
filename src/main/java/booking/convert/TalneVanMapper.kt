/*
 * Converts a rental car booking into its info-card view data, returning null when its display
 * model cannot be built, before any calendar event is made.
 */
package booking.convert

import android.content.Context
import app.booking.mapping.toUiModel
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import reservation.message.toRentalCarEvent
import reserve.viewdata.ReserveInfoCardsByRentalCarViewData

fun TalneVanDTO.toModel(
    context: Context,
): ReserveInfoCardsByRentalCarViewData? {
    val rentalCar = toUiModel(context) ?: return null
    return ReserveInfoCardsByRentalCarViewData(
        rentalCar = rentalCar,
        calendarIntentViewData = toRentalCarEvent(context),
    )
}
