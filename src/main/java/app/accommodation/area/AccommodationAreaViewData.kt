package app.accommodation.area

import kr.co.belrato.core.model.filters.AccommodationDestinationData

/**
 * A parent area by its name, with the areas a guest can pick under it.
 */
data class AccommodationAreaViewData(
    val name: String,
    val children: List<AccommodationDestinationData.Areas>
)
