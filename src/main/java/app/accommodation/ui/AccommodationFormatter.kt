/*
 * Maps accommodation DTOs to list card view data and builds the price and discount text those
 * cards show. toListItem picks one of two price sources by usePrice: the nullable price, which
 * also gets per-night or per-unit text, or mainPrice, which gets none. Both discount-label helpers
 * return an empty string when no discount applies.
 */
package app.accommodation.ui

import accommodation.AccommodationCardViewData
import android.content.Context
import app.booking.util.formatDecimal
import app.booking.util.withOutsideParams
import app.booking.util.withYenSign
import app.res2.StringResources
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.dto.ota.accommodations.MinoZoPriceDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO

fun AccommodationPriceDTO.formatPricePerUnit(
    context: Context,
    units: Long,
): String {
    // Splits the total sale price evenly over the units before formatting; for example, 30000 over
    // 3 units shows 10000 with the yen sign. It is only reached from toListItem when units is
    // above 1.
    val formattedPrice = formatDecimal(realSalePrice / units)
    return context.getString(
        StringResources.n_yen_per_n_days,
        formattedPrice.withYenSign(),
    )
}

fun MinoZoPriceDTO.discountLabel(context: Context): String {
    return if (isDiscount()) {
        context.getString(StringResources.discounted)
    } else {
        ""
    }
}

fun AccommodationPriceDTO.couponDiscountLabel(context: Context): String {
    return if (isCouponDiscount) {
        context.getString(StringResources.discounted)
    } else {
        ""
    }
}

/**
 * [AccommodationDTO]를 [AccommodationCardViewData]로 매핑한다.
 */
@Suppress("kotlin:S3776")
fun AccommodationDTO.toListItem(
    context: Context,
    units: Long = 1L,
    usePrice: Boolean,
    displayExtraTags: Boolean = true,
): AccommodationCardViewData {
    // When usePrice is true but this.price is null, the card gets no price at all.
    val price = if (usePrice) {
        this.price?.let {
            AccommodationCardViewData.Price(
                isDiscount = it.isDiscount,
                originalPrice = formatDecimal(it.originalPrice).withYenSign(),
                salePrice = formatDecimal(it.realSalePrice).withYenSign(),
                promotionText = it.couponDiscountLabel(context),
                pricePerNightText = if (units > 1L) {
                    it.formatPricePerUnit(context, units)
                } else {
                    context.getString(StringResources.per_night)
                },
            )
        }
    } else {
        // This branch always yields a price, and its per-night text is null.
        AccommodationCardViewData.Price(
            isDiscount = mainPrice.isDiscount(),
            originalPrice = formatDecimal(mainPrice.price).withYenSign(),
            salePrice = formatDecimal(mainPrice.realSalePrice).withYenSign(),
            promotionText = mainPrice.discountLabel(context),
            pricePerNightText = null, // do not show
        )
    }
    val tags: ArrayList<String> = ArrayList()
    val attributeTags: List<String> = getTags("property")
    // Tags stay empty only when the classification name is blank and there are no property tags.
    // The name is still added, even if blank, whenever property tags exist.
    if (classification.name.trim().isNotEmpty() || attributeTags.isNotEmpty()) {
        tags.add(classification.name)
        if (displayExtraTags) {
            // Drops property tags equal to the classification name so it is not listed twice.
            attributeTags.filter { tag -> tag != classification.name }.forEach(tags::add)
        }
    }
    return AccommodationCardViewData(
        serviceCode = classification.service,
        id = id,
        imageUrl = mainImgUrl.withOutsideParams(),
        isVisibleTag = if (usePrice) {
            // Follows the same price source as the price block, and is false when that price is
            // missing.
            this.price?.isDiscount ?: false
        } else {
            mainPrice.isDiscount()
        },
        isAccommodationConventionTarget = isAccommodationConventionTarget,
        address = address,
        title = title,
        rateCnt = rateCnt,
        rateAvg = rateAvg,
        price = price,
        properties = tags,
    )
}
