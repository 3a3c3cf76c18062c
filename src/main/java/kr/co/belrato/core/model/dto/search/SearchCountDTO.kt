/*
 * Holds a search result total parsed by Moshi. totalCount is 0 when the key is missing.
 */
package kr.co.belrato.core.model.dto.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchCountDTO(
    val totalCount: Int = 0,
)
