/*
 * Moshi parses a category tree, where subCategory nests categories of this same type to any depth.
 */
package kr.co.belrato.core.model.dto.specials

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecialPageCategoryDTO(
    val id: Long = 0,
    val title: String = "",
    val subCategory: List<SpecialPageCategoryDTO> = emptyList()
)
