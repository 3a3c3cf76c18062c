/*
 * Holds one goods item decoded from JSON by a Moshi-generated adapter, with defaults filling
 * absent fields. Coordinates arrive as nullable strings; the latitude and longitude getters parse
 * them and return -9999.0 instead of throwing. isWished is the only mutable field, so it can be
 * changed in place.
 */
package kr.co.belrato.core.model.dto.activities

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses these defaults for absent keys, so a missing isOpeningSoon reads
 * as false.
 */
@JsonClass(generateAdapter = true)
data class GoodsDTO(
    val goodsId: Long = 0L,
    val goodsName: String = "",
    val titleImage: String = "",
    val availableDate: Int = 0,
    val symbol: String = "",
    val goodsOriginPrice: Double = 0.0,
    val goodsSalePrice: Double = 0.0,
    val goodsOriginPriceContent: String = "",
    val goodsSalePriceContent: String = "",
    var isWished: Boolean = false,
    val isEditorPick: Boolean = false,
    val isAvailableCoupon: Boolean = false,
    val discountText: String = "",
    val videoUrl: String = "",
    val videoFileUrl: String = "",
    val buyCnt: Long = 0L,
    val rateAvg: Float = 0F,
    val isDirectBooking: Boolean = false,
    val positionX: String? = null, // Longitude
    val positionY: String? = null, // Latitude
    val commentCount: Int = 0,
    val currency: String = "",
    val classifications: List<GoodsClassificationDTO> = emptyList(),
    val isNew: Boolean = false,
    val isOpeningSoon: Boolean = false,
    val openDate: String? = null,
    val isDisplayMinimumPriceGuarantee: Boolean = false,
    val isDisplayQualityGuarantee: Boolean = false,
    val goodsImages: List<GoodsImage> = emptyList(),
    val badges: List<GoodsBadgeDTO> = emptyList(),
) {
    data class GoodsImage(
        val filePath: String = "",
        val sortNo: Int = 0,
    )

    // -9999.0 when the position is missing or not a number
    val latitude: Double
        get() {
            // Inside run the string is the receiver, and each return exits the getter itself, not
            // just the lambda.
            positionY?.run {
                if (isNullOrEmpty()) return -9999.0

                try {
                    return toDouble()
                } catch (e: Exception) { return -9999.0 }
            }
            // Reached only when positionY is null, because every path inside run returns.
            return -9999.0
        }

    // -9999.0 when the position is missing or not a number
    val longitude: Double
        get() {
            // Same parsing as latitude, applied to positionX.
            positionX?.run {
                if (isNullOrEmpty()) return -9999.0

                try {
                    return toDouble()
                } catch (e: Exception) { return -9999.0 }
            }
            return -9999.0
        }
}
