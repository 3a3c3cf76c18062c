package app.goods.mapping

import activity.ActivityBestSellerCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import util.withOutsideParams
import java.time.LocalDateTime

/**
 * Maps one goods entry to a best-seller card. The rank argument is shifted up by one for display,
 * so 0 shows as 1. An openDate that is null or not ISO local date-time text becomes null instead
 * of throwing. The origin price shows only when it is strictly above the sale price.
 */
fun GoodsDTO.toListItem(context: Context, rank: Int): ActivityBestSellerCardViewData =
    ActivityBestSellerCardViewData(
        id = goodsId,
        imageUrl = titleImage.withOutsideParams(),
        rank = rank + 1,
        isOpeningSoon = isOpeningSoon,
        openDate = runCatching { LocalDateTime.parse(openDate) }.getOrNull(),
        availableDateText = format2(availableDate, context, isOpeningSoon),
        isAnytimeGoods = availableDate == 0,
        isDirectMatchGoods = isDirectBooking,
        isDisplayQualityGuarantee = isDisplayQualityGuarantee,
        name = goodsName,
        commentCount = commentCount,
        commentRate = rateAvg,
        originPriceText = if (goodsOriginPrice > goodsSalePrice) goodsOriginPriceContent else null,
        salePriceText = goodsSalePriceContent,
        discountText = discountText,
        isAvailableCoupon = isAvailableCoupon,
        isNew = isNew,
    )
