/*
 * Maps a GoodsDTO to the exclusive card, which pairs the title image and video URL with the same
 * description view data type the detail card uses.
 */
package app.goods.mapping

import activity.ActivityCardDescriptionViewData
import activity.ActivityExclusiveCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO

/**
 * The title image is passed as received, without withOutsideParams. The card sets no open date or
 * coming-soon flag, so opening-soon goods show only through the availability text. The brand flags
 * test the codes "ORG" and "EXP" independently.
 */
fun GoodsDTO.toSummary(context: Context): ActivityExclusiveCardViewData =
    ActivityExclusiveCardViewData(
        id = goodsId,
        image = titleImage,
        videoFileUrl = videoFileUrl,
        isBrandOriginals = classifications.any { it.code == "ORG" },
        isBrandExperience = classifications.any { it.code == "EXP" },
        description = ActivityCardDescriptionViewData(
            isAvailableToday = availableDate == 0,
            isDirectBooking = isDirectBooking,
            availableDateText = format2(availableDate, context, isOpeningSoon),
            title = goodsName,
            commentCount = commentCount,
            rateAvg = rateAvg,
            originPrice = if (goodsOriginPrice > goodsSalePrice) goodsOriginPriceContent else null,
            salePrice = goodsSalePriceContent,
            discountText = discountText,
            isAvailableCoupon = isAvailableCoupon,
            isNew = isNew,
            isDisplayMinimumPriceGuarantee = isDisplayMinimumPriceGuarantee,
            isDisplayQualityGuarantee = isDisplayQualityGuarantee,
            isCertified = isEditorPick && !isOpeningSoon
        ),
    )
