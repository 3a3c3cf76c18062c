package app.goods.mapping

import activity.ActivityCardDescriptionViewData
import activity.ActivityCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import util.withOutsideParams
import java.time.LocalDateTime

/**
 * Builds the full card, including coordinates and the gallery. Gallery URLs are sorted by sortNo
 * ascending, and equal sortNo values keep their incoming order because sortedBy is stable. An
 * unparsable openDate becomes null. Editor picks are not flagged as additional programs while
 * opening soon.
 */
fun GoodsDTO.toDetail(context: Context): ActivityCardViewData =
    ActivityCardViewData(
        id = goodsId,
        lat = latitude,
        lng = longitude,
        imgData = ActivityCardViewData.ActivityImageViewData(
            id = goodsId,
            thumbnailUrl = titleImage.withOutsideParams(),
            imageUrls = goodsImages.sortedBy { it.sortNo }.map { it.filePath },
            isVideoGoods = classifications.any { it.code == "ORG" },
            isExperienceGoods = classifications.any { it.code == "EXP" },
            isOpeningSoon = isOpeningSoon,
            isAdditionalProgramGoods = isEditorPick && !isOpeningSoon,
            openDate = runCatching { LocalDateTime.parse(openDate) }.getOrNull(),
            badges = badges.map {
                // Badges keep their server order. Only name and iconUrl are carried over.
                ActivityCardViewData.ActivityImageViewData.Badge(
                    text = it.name,
                    iconUrl = it.iconUrl,
                )
            }
        ),
        desData = ActivityCardDescriptionViewData(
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
