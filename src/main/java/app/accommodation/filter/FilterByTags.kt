/*
 * Keeps accommodations that match the selected tag groups; a null item list returns null.
 */
package app.accommodation.filter

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

object FilterByTags {
    suspend fun create(
        items: List<AccommodationDTO>?,
        propTags: List<String>,
        svcTags: List<String>,
        facTags: List<String>,
        attrTags: List<String>
    ): List<AccommodationDTO>? {
        if (items == null) { return null }
        return items.filter { dto ->
            val hasProperty = propTags.isEmpty() || dto.getTags("property")
                .any { propTags.contains(it) }
            val hasService = dto.getTags("service").containsAll(svcTags)
            val hasFacility = dto.getTags("facility").containsAll(facTags)
            val hasAttraction = dto.getTags("attraction").containsAll(attrTags)
            hasProperty && hasService && hasFacility && hasAttraction
        }
    }
}
