/*
 * Keeps accommodations whose sale price lies within an optional inclusive range, using the price
 * field when present and the main price otherwise.
 */
package app.accommodation.filter

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kotlin.math.ceil
import kotlin.math.floor

object FilterByPriceRange {
    suspend fun create(items: List<AccommodationDTO>?, minPrice: Double?, maxPrice: Double?): List<AccommodationDTO>? {
        if (items == null) { return null }
        return items.filter { dto ->
            val price = dto.price?.realSalePrice ?: dto.mainPrice.realSalePrice
            // Bounds are widened to whole numbers: a min of 1000.5 becomes 1000 and a max of
            // 1999.2 becomes 2000. A null bound removes that side of the check.
            val aboveMin = minPrice?.let { price >= floor(it) } ?: true
            val belowMax = maxPrice?.let { price <= ceil(it) } ?: true
            aboveMin && belowMax
        }
    }
}
