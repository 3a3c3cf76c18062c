/*
 * Data classes that Moshi's generated adapters fill from an area's detail JSON: coordinates, title
 * and image, weekly weather, nested categories, sights, menu entries and price-related fields.
 * Every property has a default, so a key missing from the payload leaves 0, an empty string or an
 * empty list rather than failing; rentalCarAreaId is the only nullable field.
 */
package kr.co.belrato.core.model.dto.areas

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaDetailDTO(
    val id: Long = 0,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val title: String = "",
    val mobileImage: String = "",
    val weeklyWeatherInfo: List<WeeklyWeatherInfo> = emptyList(),
    val categories: List<Category> = emptyList(),
    val maxPrice: Double = 0.0,
    val symbol: String = "",
    val decimalPoint: Int = 0,
    val areaSights: List<AreaSight> = emptyList(),
    val rentalCarAreaId: Long? = null,
    val areaMenu: List<AreaMenu> = emptyList(),
) {

    /**
     * Date stays a raw string; no parsing happens here.
     */
    @JsonClass(generateAdapter = true)
    data class WeeklyWeatherInfo(
        val date: String = "",
        val iconUrl: String = "",
        val iconUrlWhite: String = "",
        val temp: Float = 0F,
    )

    /**
     * Recursive: taxonomies holds further Category nodes, so the tree may nest to any depth,
     * whatever depth says.
     */
    @JsonClass(generateAdapter = true)
    data class Category(
        val id: Long = 0,
        val value: String = "",
        val depth: Int = 0,
        val imgDefault: String = "",
        val taxonomies: List<Category> = emptyList(),
    )

    @JsonClass(generateAdapter = true)
    data class AreaSight(
        val id: Long = 0,
        val sightsName: String = "",
        val pcCoverImage: String = "",
        val mobileCoverImage: String = "",
    )

    /**
     * Also recursive, through categories, so a menu entry can carry its own sub-entries.
     */
    @JsonClass(generateAdapter = true)
    data class AreaMenu(
        val type: String = "",
        val label: String = "",
        val icon: String = "",
        val webLink: String = "",
        val appLink: String = "",
        val categories: List<AreaMenu> = emptyList(),
    )
}
