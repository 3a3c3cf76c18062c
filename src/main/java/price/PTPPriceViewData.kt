package price

import app.booking.model.TripType

/**
 * Define [PTPPriceViewData] with 6 componentN.
 *
 * Can be null:
 * - [PTPPriceViewData.offersSellableReason].
 * - [PTPPriceViewData.Offer].
 */
data class PTPPriceViewData(
	val tripType: TripType,
	val offersSellableReason: String?,
	val travelerCount: Int,
	val offer: Offer?,
	val hasMoreOffer: Boolean,
	val isShowMorePrice: Boolean
) {
	/**
	 * Define [Offer] with 3 componentN.
	 */
	data class Offer(
		val isDiscount: Boolean,
		val salePrice: String,
		val price: String
	)
}
