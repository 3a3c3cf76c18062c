/*
 * Moshi wraps the top-level category list; a missing field gives an empty list.
 */
package kr.co.belrato.core.model.dto.specials

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecialPageCategoriesDTO(
    val categories: List<SpecialPageCategoryDTO> = emptyList()
)
