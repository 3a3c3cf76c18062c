/*
 * Maps a GoodsDTO to a best-seller list card, taking its zero-based rank and showing it one-based.
 */
package app.goods.mapping

import activity.ActivityBestSellerCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import app.booking.util.withOutsideParams
import java.time.LocalDateTime

/**
 * A rank of 0 becomes order 1. isAvailableToday follows the day offset alone, while the
 * availability text checks isOpeningSoon first. The origin price appears only when it exceeds the
 * sale price.
 */
fun GoodsDTO.toListItem(context: Context, rank: Int): ActivityBestSellerCardViewData =
    ActivityBestSellerCardViewData(
        id = goodsId,
        image = titleImage.withOutsideParams(),
        order = rank + 1,
        isComingSoon = isOpeningSoon,
        openDate = runCatching { LocalDateTime.parse(openDate) }.getOrNull(),
        availableDateText = format2(availableDate, context, isOpeningSoon),
        isAvailableToday = availableDate == 0,
        isDirectBooking = isDirectBooking,
        isDisplayQualityGuarantee = isDisplayQualityGuarantee,
        name = goodsName,
        commentCount = commentCount,
        rateAvg = rateAvg,
        originPrice = if (goodsOriginPrice > goodsSalePrice) goodsOriginPriceContent else null,
        salePrice = goodsSalePriceContent,
        discountText = discountText,
        isAvailableCoupon = isAvailableCoupon,
        isNew = isNew,
    )
