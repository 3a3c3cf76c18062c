/*
 * Popular area with region code ids, goods count, language and texts, all defaulting to zero or
 * empty.
 */
package kr.co.belrato.core.data.model.response.main

data class PopularAreaDTO(
    val areaId: Long = 0L,
    val titleImage: String = "",
    val superAreaCodeId: Int = 0,
    val subAreaCodeId: Int = 0,
    val goodsCount: Int = 0,
    val language: String = "",
    val title: String = "",
    val subTitle: String = "",
    val intro: String = "",
)
