/*
 * Sorts accommodations by the chosen order type, chaining comparators so that ties fall to
 * secondary keys; a null list returns null.
 */
package app.accommodation.filter

import kr.co.belrato.waug.model.waus.WausFilterModel.OrderType as SortType
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

object SortAccommodations {
    suspend fun create(
        items: List<AccommodationDTO>?,
        sortType: SortType
    ): List<AccommodationDTO>? {
        if (items == null) { return null }
        return when (sortType) {
            SortType.POPULAR -> {
                items.sortedWith(ThenByTitle(ThenByKey(ByPopularityDescending())))
            }

            SortType.LOW -> {
                // The key comparator decides first, and equal keys fall back to ascending title.
                items.sortedWith(TitleTieBreakAscending(ByKeyAscending()))
            }

            SortType.HIGH -> {
                // Ties are broken by ascending title here as well, even though the main order is
                // descending.
                items.sortedWith(TitleTieBreakHigh(ByKeyDescending()))
            }
        }
    }

    fun priceOf(dto: AccommodationDTO): Double {
        return salePriceOf(dto)
    }

    /**
     * Prefers the price field and falls back to the main price, the same rule the price range
     * filter uses.
     */
    fun salePriceOf(dto: AccommodationDTO): Double {
        return dto.price?.realSalePrice ?: dto.mainPrice.realSalePrice
    }

}
