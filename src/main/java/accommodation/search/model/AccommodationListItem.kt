package accommodation.search.model

import kr.co.belrato.core.model.filters.AccommodationDestinationData

/** An area a guest can pick on the search screen, by its name and area ids. */
typealias Area = AccommodationDestinationData.Areas

/**
 * One row of the accommodation destination lists: an area, an accommodation, or the divider that
 * separates the area rows from the accommodation rows of a search result.
 */
sealed class AccommodationListItem {
    data class AreaListItem(val area: Area) : AccommodationListItem()

    data class AccommodationItem(val accommodation: AccommodationDestinationData.Accommodation) : AccommodationListItem()

    data object AreaFormatter : AccommodationListItem()
}
