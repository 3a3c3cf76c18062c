/*
 * Maps a GoodsDTO to the magazine-section activity card, which carries coordinates and splits into
 * an image part and a description part. The availability text is built by format2 from the
 * context's strings and the current date.
 */
package app.goods.mapping

import activity.SectionMagazineActivityCardViewData
import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import app.booking.util.withOutsideParams
import java.time.LocalDateTime

/**
 * Unlike the detail card, the image part holds just the title image, with no gallery or badges. An
 * unparsable openDate becomes null. Certified needs an editor pick on goods that are not opening
 * soon. An origin price equal to the sale price is hidden.
 */
fun GoodsDTO.toMarker(context: Context): SectionMagazineActivityCardViewData =
    SectionMagazineActivityCardViewData(
        id = goodsId,
        latitude = latitude,
        longitude = longitude,
        image = SectionMagazineActivityCardViewData.Image(
            id = goodsId,
            image = titleImage.withOutsideParams(),
            isBrandOriginals = classifications.any { it.code == "ORG" },
            isBrandExperience = classifications.any { it.code == "EXP" },
            isComingSoon = isOpeningSoon,
            openDate = runCatching { LocalDateTime.parse(openDate) }.getOrNull(),
        ),
        description = SectionMagazineActivityCardViewData.Description(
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
            isDisplayMinimumPriceGuarantee = isDisplayMinimumPriceGuarantee,
            isDisplayQualityGuarantee = isDisplayQualityGuarantee,
            isCertified = isEditorPick && !isOpeningSoon,
            isNew = isNew,
        ),
    )
