package app.ptp.price

import app.booking.model.TripType
import java.io.Serializable

/**
 * The price block of a point-to-point solution: how many travel and on which kind of trip, why the
 * offers can't be sold (null when they can), and the cheapest offer (null when there is none).
 */
data class PtpPriceViewData(
    val travelerCount: Int,
    val tripType: TripType,
    val offersSellableReason: String?,
    val offer: Offer?,
) : Serializable {
    /** [salePrice] is what is paid; [price] the price before a discount, shown only when [isDiscount]. */
    data class Offer(
        val isDiscount: Boolean,
        val salePrice: String,
        val price: String,
    ) : Serializable
}
