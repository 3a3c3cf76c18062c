/*
 * Builds a search request only for area destinations; any other destination type returns null.
 */
package app.accommodation.filter

import app.search.SearchTag
import java.time.LocalDate
import kr.co.belrato.core.model.filters.AccommodationDestinationData

object CreateAreaSearchResult {
    suspend fun create(
        destination: AccommodationDestinationData,
        checkIn: LocalDate?,
        checkOut: LocalDate?,
        adults: Int,
        tags: List<SearchTag>
    ): AccommodationSearchViewModel.RequestAccommodationsData? {
        if (destination !is AccommodationDestinationData.Areas) { return null }
        // Both dates are force-unwrapped, so an area destination with a null check-in or check-out
        // throws instead of returning null.
        return AccommodationSearchViewModel.RequestAccommodationsData(destination, checkIn!!, checkOut!!, adults, tags)
    }
}
