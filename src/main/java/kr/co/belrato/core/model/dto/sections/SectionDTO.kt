/*
 * Moshi parses one titled section whose content is activity goods cards, accommodations, or both.
 */
package kr.co.belrato.core.model.dto.sections

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

@JsonClass(generateAdapter = true)
data class SectionDTO(
    val title: String = "",
    val url: String = "",

    // 활동아이템.
    val goodCards: List<GoodsDTO> = emptyList(),

    val accommodations: List<AccommodationDTO> = emptyList()
) {
    /**
     * True when either list has items, e.g. zero goods and two accommodations gives true.
     */
    val hasItems: Boolean
        get() = goodCards.isNotEmpty() || accommodations.isNotEmpty()
}
