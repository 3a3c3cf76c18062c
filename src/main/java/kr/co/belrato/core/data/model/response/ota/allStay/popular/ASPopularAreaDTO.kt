/*
 * Holds one popular area; type defaults to CITY and is its only mutable field.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.popular

import search.SearchType

data class ASPopularAreaDTO(
    var type: SearchType = SearchType.CITY,
    val code: String = "",
    val name: String = "",
    val hotelCount: Int = 0,
    val imageUrl: String = ""
)
