package app.payment.mapper

import app.promotion.view.PromotionCardViewData
import kr.co.belrato.core.model.dto.pay.promotions.PayPromotionsDTO

/** One card per card promotion of a payment benefit, in the server's order. */
fun toPromotionCardInfos(paymentBenefitInfo: PayPromotionsDTO.PaymentBenefitInfo): List<PromotionCardViewData> =
    paymentBenefitInfo.cardInfos.map { cardInfo ->
        PromotionCardViewData(
            cardName = cardInfo.cardName,
            promotionType = cardInfo.promotionType,
            maxDiscountMessage = cardInfo.maxDiscountMessage,
            cardPromotionInfos = cardInfo.cardPromotionInfos,
        )
    }
