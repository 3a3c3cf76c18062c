package kr.co.belrato.waug.extensions.models.ota.accommodations

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationSearchContentsDTO

/**
 * A search page counts as found when it holds any area or accommodation. Areas come with every
 * page, so a later page with areas but no more accommodations still counts.
 */
fun AccommodationSearchContentsDTO.isSuccess(): Boolean {
    return areas.isNotEmpty() || accommodations.content.isNotEmpty()
}
