/*
 * Converts a Renbevan booking into its info-card view data, or null when the booking has no detail
 * info or its display item cannot be built.
 */
package booking.convert

import android.content.Context
import app.booking.mapping.fromBooking
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import app.remoteconfig.RemoteConfigRepository
import reservation.message.toRenbevanEvent
import reserve.viewdata.ReserveInfoCardsByRenbevanViewData

fun SolriRoDTO.toModel(
    context: Context,
): ReserveInfoCardsByRenbevanViewData? {
    val detail = bookingDetailInfo ?: return null
    val renbevan = fromBooking(context) ?: return null

    // Pairs the booking's own refund info with refund messages read from remote config on each
    // call, keeping only each entry's content.
    val refundInfo =
        ReserveInfoCardsByRenbevanViewData.RefundInfo(
            reserveInfo = detail.refundInfo,
            infos =
                RemoteConfigRepository.getInstance().msgRenbevanRefundInfoInPaymentPage.map { it.content },
        )

    return ReserveInfoCardsByRenbevanViewData(
        bookingNumber = bookingNum,
        bookingId = id,
        renbevan = renbevan,
        refundInfo = refundInfo,
        calendarIntentViewData = toRenbevanEvent(context),
    )
}
