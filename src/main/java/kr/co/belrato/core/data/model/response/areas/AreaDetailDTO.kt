/*
 * Holds one area's detail response: location, title, image, weekly weather, categories, price
 * formatting, hotel suggestions, sights and menus, with defaults on every field so construction
 * never requires a value.
 */
package kr.co.belrato.core.data.model.response.areas

import kr.co.belrato.core.common.utils.ImageUrlUtils
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO

data class AreaDetailDTO(
    val id: Long = 0,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val title: String = "",
    val mobileImage: String = "",
    val weeklyWeatherInfo: List<WeeklyWeatherInfo> = emptyList(),
    val categories: List<AreaCategoryDTO> = emptyList(),
    val maxPrice: Double = 0.0,
    val symbol: String = "",
    val decimalPoint: Int = 0,
    val hotelCodes: List<ASSimpleSuggestItemDTO> = emptyList(),
    val areaSights: List<AreaSightDTO> = emptyList(),
    val rentalCarAreaId: Long? = null,
    val areaMenu: List<AreaMenuDTO> = emptyList()
) {
    /**
     * Recomputed on each read from mobileImage via ImageUrlUtils; being outside the constructor,
     * equals, hashCode and copy ignore it.
     */
    val mobileImageUrl: String
        get() = ImageUrlUtils.getImageUrl(mobileImage)

    /**
     * One day's weather entry; date stays an unparsed string.
     */
    data class WeeklyWeatherInfo(
        val date: String = "",
        val iconUrl: String = "",
        val iconUrlWhite: String = "",
        val temp: Float = 0.0f,
    )
}
