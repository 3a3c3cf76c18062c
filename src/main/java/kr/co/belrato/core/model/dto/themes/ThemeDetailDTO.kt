/*
 * Theme detail parsed by Moshi's generated adapter, with every field defaulted so absent keys
 * become zero, empty strings or empty lists, and nested goods and accommodations reuse their own
 * DTOs.
 */
package kr.co.belrato.core.model.dto.themes

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import app.booking.util.withInsideParams

@JsonClass(generateAdapter = true)
data class ThemeDetailDTO(
    val id: Long = 0,
    val title: String = "",
    val subTitle: String = "",
    val head: String = "",
    val openType: String = "",
    val displayType: String = "",
    val pcImage: String = "",
    val mobileImage: String = "",
    val sortNo: Int = 0,
    val buttonColor: String = "",
    val mobileHtml: String = "",
    val pcHtml: String = "",
    val areaIds: List<Long> = listOf(),
    val goods: List<GoodsDTO> = listOf(),
    val accommodations: List<AccommodationDTO> = listOf(),
) {
    /**
     * Returns mobileImage passed through withInsideParams; reading the property directly still
     * gives the untransformed string, as does pcImage below.
     */
    fun getMobileTitleImage(): String {
        return mobileImage.withInsideParams()
    }

    fun getPcTitleImage(): String {
        return pcImage.withInsideParams()
    }
}
