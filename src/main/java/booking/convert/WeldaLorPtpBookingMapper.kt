/*
 * Wraps the PTP booking's display model in WeldaLorPtpBookingModel, or yields null when toUiModel
 * cannot build it.
 */
package booking.convert

import android.content.Context
import app.booking.mapping.toUiModel
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import reserve.viewdata.WeldaLorPtpBookingModel

fun WeldaLorPTPBookingDTO.toModel(
    context: Context,
): WeldaLorPtpBookingModel? {
    val ptp = toUiModel(context) ?: return null
    return WeldaLorPtpBookingModel(ptp)
}
