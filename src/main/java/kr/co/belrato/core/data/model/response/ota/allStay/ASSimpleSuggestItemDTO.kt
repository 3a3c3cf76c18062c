package kr.co.belrato.core.data.model.response.ota.allStay

import search.SearchType

/**
 * AllStay search suggestion item
 */
data class ASSimpleSuggestItemDTO(
    var type: SearchType = SearchType.CITY,
    val code: String = "",
    val displayMain: Boolean = false,
    val name: String = "",
    val nameLong: String = "",
)
