/*
 * Holds a search suggestion's type, code, names, region type and coordinates. Its type defaults to
 * SearchType.CITY, and the other fields default to empty, false or zero.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.hotels

import search.SearchType

data class ASSuggestInfoDTO(
    val type: SearchType = SearchType.CITY,
    val code: String = "",
    val name: String = "",
    val nameLong: String = "",
    val displayMain: Boolean = false,
    val regionType: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
