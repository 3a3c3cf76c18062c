/*
 * Describes one magazine decoded from JSON through Moshi-generated adapters, carrying an embedded
 * area record and a list of categories that may nest further categories.
 */
package kr.co.belrato.core.model.dto.magezines

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagazineDTO(
    val id: Long = 0L,
    val editorName: String = "",
    val title: String = "",
    val subTitle: String = "",
    val titleImg: String = "",
    val bgImgPc: String = "",
    val areaBase: AreaBase = AreaBase(),
    val viewCount: Int = 0,
    val magazineImages: List<String> = listOf(),
    val categories: List<Category> = listOf(),
) {
    @JsonClass(generateAdapter = true)
    data class AreaBase(
        val areaId: Long = 0L,
        val titleImage: String = "",
        val superAreaCodeId: Long = 0L,
        val subAreaCodeId: Long = 0L,
        val goodsCount: Int = 0,
        val language: String = "",
        val title: String = "",
        val subTitle: String = "",
        val intro: String = "",
    )
    @JsonClass(generateAdapter = true)
    data class Category(
        val id: Long = 0L,
        val parentId: Long = 0L,
        val value: String = "",
        val depth: Int = 0,
        val imgDefault: String = "",
        val taxonomies: List<Category> = listOf(),
    )
}
