/*
 * Turns a GoodsDTO into the full activity card view data, split into an image part and a
 * description part. It also wraps that mapping and the how-to-use mapping in an object for callers
 * that pass the goods as an argument. The availability text comes from format2, so the context
 * supplies the strings and today's date at call time.
 */
package app.goods.mapping

import activity.ActivityCardDescriptionViewData
import activity.ActivityCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import goods.detail2.toDetailModel
import howtouse.data.HowToUseViewData
import app.booking.util.withOutsideParams
import java.time.LocalDateTime

/**
 * Classification code "ORG" or "EXP" sets each brand flag, and both can be true. Gallery images
 * follow ascending sortNo, so sortNo 2 then 1 puts the file of 1 first. Opening-soon goods lose
 * the certified flag, and an openDate that LocalDateTime.parse rejects becomes null. The origin
 * price is kept only above the sale price: 30000 over 25000 keeps it, equal prices give null.
 */
fun GoodsDTO.toDetail(context: Context): ActivityCardViewData =
    ActivityCardViewData(
        id = goodsId,
        latitude = latitude,
        longitude = longitude,
        image = ActivityCardViewData.Image(
            id = goodsId,
            titleImage = titleImage.withOutsideParams(),
            goodsImages = goodsImages.sortedBy { it.sortNo }.map { it.filePath },
            isBrandOriginals = classifications.any { it.code == "ORG" },
            isBrandExperience = classifications.any { it.code == "EXP" },
            isComingSoon = isOpeningSoon,
            isCertified = isEditorPick && !isOpeningSoon,
            openDate = runCatching { LocalDateTime.parse(openDate) }.getOrNull(),
            badges = badges.map {
                // Badges keep the DTO's order, and only name and icon URL are carried over.
                ActivityCardViewData.Image.Badge(
                    name = it.name,
                    iconUrl = it.iconUrl,
                )
            }
        ),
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

/** The same mapping, for callers that pass the goods as an argument. */
object GoodsDetailMapper {
    fun toDetail(goods: GoodsDTO, context: Context): ActivityCardViewData = goods.toDetail(context)

    /** The how-to-use screen's view data for one goods detail. */
    fun toDetailModel(goods: GoodsDetailDTO, context: Context): HowToUseViewData = goods.toDetailModel(context)
}
