/*
 * Holds one suggestion entry; type defaults to CITY and can be reassigned later.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.suggest

import search.SearchType

data class ASSuggestItemDTO(
    var type: SearchType = SearchType.CITY,
    val id: String = "",
    val hotelCnt: Int = 0,
    val name: String = "",
    val code: String = ""
)
