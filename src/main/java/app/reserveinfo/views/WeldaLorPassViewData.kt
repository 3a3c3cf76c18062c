package app.reserveinfo.views

import app.reserve.model.ReservationItem
import reserve.viewdata.WeldaLorPassBookingModel

/**
 * Sample rail pass card data for content built without a real booking.
 */
internal object WeldaLorPassViewData {
    /**
     * A new continuous pass on every call, with no info rows, no price and no how-to-use guide.
     */
    fun create(): WeldaLorPassBookingModel =
        WeldaLorPassBookingModel(
            weldaLorPass = ReservationItem.WeldaLorPass(
                bookingId = 0L,
                isContinuous = true,
                ticketName = "",
                hasSwitzerlandCard = false,
                reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
                    infos = emptyList(),
                    salePrice = "",
                ),
                howToUse = null,
            ),
        )
}
