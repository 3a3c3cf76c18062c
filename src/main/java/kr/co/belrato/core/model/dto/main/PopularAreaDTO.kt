/*
 * Flat, immutable record of one area's codes, goods count, display text and images, with equality
 * and copy generated by the data class.
 */
package kr.co.belrato.core.model.dto.main

data class PopularAreaDTO(
    val areaId: Long = 0,
    val titleImage: String = "",
    val superAreaCodeId: Int = 0,
    val subAreaCodeId: Int = 0,
    val goodsCount: Int = 0,
    val language: String = "",
    val title: String = "",
    val subTitle: String = "",
    val intro: String = "",
    val cardImage: String = ""
)
