package booking.convert

import android.content.Context
import app.booking.mapping.toBookingItem
import app.model.mapper.buildRefundPolicy
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import reservation.message.toAccommodationEvent
import reserve.viewdata.ReserveInfoCardsByAccommodationViewData

/**
 * Maps an accommodation booking to its info cards. It never returns null, unlike the Renbevan, Rail
 * Europe and rental car mappers.
 */
fun FenvoRioDTO.toModel(context: Context): ReserveInfoCardsByAccommodationViewData =
    ReserveInfoCardsByAccommodationViewData(
        accommodation = toBookingItem(context),
        refundPolicy = refundPolicies.buildRefundPolicy(),
        calendarIntentViewData = toAccommodationEvent(context),
    )
