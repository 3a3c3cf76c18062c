package app.goods.mapping

import activity.ActivityCardDescriptionViewData
import activity.ActivityExclusiveCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO

/**
 * Unlike the other mappers, this one uses titleImage unchanged, without withOutsideParams, and it
 * carries no openDate. An availableDate of 0 marks anytime goods and is also shown as "today". The
 * origin price shows only when it is strictly above the sale price.
 */
fun GoodsDTO.toSummary(context: Context): ActivityExclusiveCardViewData =
    ActivityExclusiveCardViewData(
        id = goodsId,
        imageUrl = titleImage,
        videoFileUrl = videoFileUrl,
        isVideoGoods = classifications.any { it.code == "ORG" },
        isExperienceGoods = classifications.any { it.code == "EXP" },
        base = ActivityCardDescriptionViewData(
            isAnytimeGoods = availableDate == 0,
            isDirectMatchGoods = isDirectBooking,
            availableDateText = format2(availableDate, context, isOpeningSoon),
            name = goodsName,
            commentCount = commentCount,
            commentRate = rateAvg,
            originPriceText = if (goodsOriginPrice > goodsSalePrice) goodsOriginPriceContent else null,
            salePriceText = goodsSalePriceContent,
            discountText = discountText,
            isAvailableCoupon = isAvailableCoupon,
            isNew = isNew,
            isDisplayMinimumPriceGuarantee = isDisplayMinimumPriceGuarantee,
            isDisplayQualityGuarantee = isDisplayQualityGuarantee,
            isAdditionalProgramGoods = isEditorPick && !isOpeningSoon
        ),
    )
