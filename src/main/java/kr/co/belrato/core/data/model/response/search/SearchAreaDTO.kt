/*
 * Holds one searched area; getAreaImageUrl passes the stored title image path to ImageUrlUtils.
 */
package kr.co.belrato.core.data.model.response.search

import kr.co.belrato.core.common.utils.ImageUrlUtils

data class SearchAreaDTO(
    val id : Long = 0,
    val title : String = "",
    val titleImagePath : String = "",

) {
    fun getAreaImageUrl() =
        ImageUrlUtils.getImageUrl(titleImagePath)
}
