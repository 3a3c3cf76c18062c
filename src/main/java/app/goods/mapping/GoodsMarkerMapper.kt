package app.goods.mapping

import activity.SectionMagazineActivityCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import util.withOutsideParams
import java.time.LocalDateTime

/**
 * Map marker card: coordinates, thumbnail and description, with no gallery or badges. The video
 * and experience flags are set when any classification has that code. An openDate that cannot be
 * parsed becomes null. The origin price appears only when it is strictly above the sale price.
 */
fun GoodsDTO.toMarker(context: Context): SectionMagazineActivityCardViewData =
    SectionMagazineActivityCardViewData(
        id = goodsId,
        lat = latitude,
        lng = longitude,
        imgData = SectionMagazineActivityCardViewData.MagazineImageViewData(
            id = goodsId,
            thumbnailUrl = titleImage.withOutsideParams(),
            isVideoGoods = classifications.any { it.code == "ORG" },
            isExperienceGoods = classifications.any { it.code == "EXP" },
            isOpeningSoon = isOpeningSoon,
            openDate = runCatching { LocalDateTime.parse(openDate) }.getOrNull(),
        ),
        desData = SectionMagazineActivityCardViewData.MagazineDescriptionViewData(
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
            isDisplayMinimumPriceGuarantee = isDisplayMinimumPriceGuarantee,
            isDisplayQualityGuarantee = isDisplayQualityGuarantee,
            isAdditionalProgramGoods = isEditorPick && !isOpeningSoon,
            isNew = isNew,
        ),
    )
