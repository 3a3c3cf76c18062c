/*
 * Category list plus a filterCode that equals and copy ignore.
 */
package kr.co.belrato.core.data.model.response.specials

data class SpecialPageCategoriesDTO(
    val categories: List<SpecialPageCategoryDTO> = listOf(),
) {
    var filterCode: String = ""
}
