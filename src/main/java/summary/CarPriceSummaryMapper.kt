package summary

import android.content.Context
import app.booking.util.formatInt
import app.booking.util.withYenSign
import kr.co.belrato.core.model.dto.ota.rentalCars.DeliveryDTO
import kr.co.belrato.waug.R

/**
 * Delivery choices as shown to the user: index 0 is "no delivery", then this[i] at index i + 1,
 * matching the positions selectPickupDelivery / selectReturnDelivery take.
 */
fun List<DeliveryDTO>.toCarPriceSummary(context: Context): List<String> {
    return listOf(context.getString(R.string.delivery_not_used)) + this.map { dto ->
        context.getString(
            R.string.delivery_location_with_price,
            dto.location,
            dto.price.formatInt().withYenSign()
        )
    }
}
