package app.payment.mapper

import app.promotion.view.PromotionCardViewData
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO

/** The card benefits of a payment method as promotion cards, in the server's order. */
object PaymentBenefitMapper {
    fun toBenefitCardInfos(payment: PaymentOrdersAvailableMethodDTO.Payment): List<PromotionCardViewData> =
        payment.benefitCardInfos.map { cardInfo ->
            PromotionCardViewData(
                cardName = cardInfo.cardName,
                promotionType = cardInfo.promotionType,
                maxDiscountMessage = cardInfo.maxDiscountMessage,
                cardPromotionInfos = cardInfo.cardPromotionInfos,
            )
        }
}
