/*
 * Holds one searchable area's id, title and image path, which default to zero and empty strings.
 */
package kr.co.belrato.core.model.dto.search

data class SearchAreaDTO(
    val id: Long = 0,
    val title: String = "",
    val titleImagePath: String = ""
)
