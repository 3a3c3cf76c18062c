/*
 * Pairs one goods id with map coordinates and a category image.
 */
package kr.co.belrato.core.data.model.response.areas

data class AreaMapMetaDTO(
    val goodsId: Long = 0,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val categoryImage: String = ""
)
