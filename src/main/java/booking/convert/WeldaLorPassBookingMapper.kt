/*
 * Wraps the pass booking's display model for the booking view, or yields null when toUiModel
 * cannot build it.
 */
package booking.convert

import android.content.Context
import app.booking.mapping.toUiModel
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import reserve.viewdata.WeldaLorPassBookingModel

fun WeldaLorPassBookingDTO.toModel(
    context: Context,
): WeldaLorPassBookingModel? {
    val pass = toUiModel(context) ?: return null
    return WeldaLorPassBookingModel(pass)
}
