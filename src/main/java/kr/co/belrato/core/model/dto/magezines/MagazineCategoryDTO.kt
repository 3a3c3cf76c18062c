/*
 * Describes one node of a magazine category tree whose children nest in taxonomies, parsed
 * recursively by a Moshi-generated adapter.
 */
package kr.co.belrato.core.model.dto.magezines

import com.squareup.moshi.JsonClass as RouteAnnotation

@RouteAnnotation(generateAdapter = true)
data class MagazineCategoryDTO (
    val id : Long = 0,
    val parentId : Int = 0,
    val value : String = "",
    val depth : Int = 0,
    val imgDefault : String = "",
    val taxonomies : List<MagazineCategoryDTO> = emptyList()
)
