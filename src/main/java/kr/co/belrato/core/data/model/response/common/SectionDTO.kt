/*
 * One titled section with a URL, holding goods cards and accommodations; both lists default to
 * empty when absent.
 */
package kr.co.belrato.core.data.model.response.common

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO

data class SectionDTO(
    val title: String = "",
    val url: String = "",
    val goodCards: List<GoodsDTO> = listOf(),
    val accommodations: ArrayList<AccommodationDTO> = arrayListOf()
)
