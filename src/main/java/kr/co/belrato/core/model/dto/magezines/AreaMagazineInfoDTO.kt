/*
 * Moshi-generated adapters read an area magazine response into a title and mobile image plus a
 * list of id-value taxonomies. Each field falls back to empty or zero when the JSON leaves it out.
 */
package kr.co.belrato.core.model.dto.magezines

import com.squareup.moshi.JsonClass as RouteAnnotation

@RouteAnnotation(generateAdapter = true)
data class AreaMagazineInfoDTO(
    val areaBase: AreaBase = AreaBase(),
    val taxonomies: List<Taxonomy> = emptyList()
) {
    @RouteAnnotation(generateAdapter = true)
    data class AreaBase(
        val title: String = "",
        val mobileImage: String = ""
    )

    @RouteAnnotation(generateAdapter = true)
    data class Taxonomy(
        val id: Long = 0,
        val value: String = ""
    )
}
