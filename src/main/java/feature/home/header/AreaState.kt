/*
 * Represents the header's area slot as exactly one of three states: area products, popular areas,
 * or hidden.
 */
package feature.home.header

import app.home.sections.HomeSection

sealed class AreaState {
    data class Area(
        val viewData: HomeSection.ViewAllAreaProductsSection,
    ) : AreaState()

    data class PopularAreas(
        val viewData: HomeSection.PopularAreasSection,
    ) : AreaState()

    data object Hidden : AreaState()
}
