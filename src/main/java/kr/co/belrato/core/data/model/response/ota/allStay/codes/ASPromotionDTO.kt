package kr.co.belrato.core.data.model.response.ota.allStay.codes

/**
 * [ASCodesDataDTO] 'promotions' Collection
 */
data class ASPromotionDTO(
    val source: String = "",
    val message: String = "",
    val discountPercent: Float = 0F,
    val startDate: String = "",
    val endDate: String = "",
    val maxDiscountPrice: Double = 0.0,
    val isMobile: Boolean = false,
    val mobileSpecialsMessage: String = "",
    val eventStartDate: String = "",
    val eventEndDate: String = "",
)
