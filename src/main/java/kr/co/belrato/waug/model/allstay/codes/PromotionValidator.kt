package kr.co.belrato.waug.model.allstay.codes

import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASPromotionDTO

/** Whether an allstay promotion applies to a stay (the rules of [ASPromotionModel.isPromotion]). */
object PromotionValidator {
    fun isValid(promotion: ASPromotionDTO, checkInDate: String, checkOutDate: String): Boolean =
        ASPromotionModel().apply {
            startDate = promotion.startDate
            endDate = promotion.endDate
            eventStartDate = promotion.eventStartDate
            eventEndDate = promotion.eventEndDate
        }.isPromotion(checkInDate, checkOutDate)
}
