/*
 * Builds display texts for a room price. Promotion labels are chosen from the coupon and Waus
 * discount checks. Prices become won-formatted sale, per-night and struck-through original texts.
 * Room info, the extra-person fee and room types become bullet lines, with parenthesized parts
 * tinted. The effective sale price is the coupon price when one is set and the sale price
 * otherwise; the sale and per-night texts both go through that rule.
 */
package kr.co.belrato.waug.extensions.models.ota.accommodations

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan

import androidx.core.content.ContextCompat

import format.commaText
import format.priceByKRW

import java.util.regex.Pattern

import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.amenity
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.getRoomInfoText
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.roomType
import kr.co.belrato.waug.extensions.utils.toJsonString

/**
 * Copies by writing this object as JSON and reading it back as an AccommodationPriceDTO.
 */
fun AccommodationPriceDTO.clone(): AccommodationPriceDTO {
    val cloneJson = this.toJsonString()
    return cloneJson.toModel(AccommodationPriceDTO::class.java)
}

fun AccommodationPriceDTO.getPromotionText(context: Context): String {
    return when {
        // The combined case has to be tested first; otherwise a price with both discounts would
        // stop at the coupon-only label.
        this.isCouponDiscount() && this.isWausDiscount() -> {
            context.getString(R.string.discount_price_coupon_waus)
        }
        this.isCouponDiscount() -> {
            context.getString(R.string.discount_price_coupon)
        }
        this.isWausDiscount() -> {
            context.getString(R.string.discount_price_waus)
        }
        else -> {
            ""
        }
    }
}

fun AccommodationPriceDTO.getPriceText(): String {
    return this.getRealSalePrice().commaText().priceByKRW
}

fun AccommodationPriceDTO.getPricePerNightText(context: Context, perNight: Long): String {
    val salePrice = (this.getRealSalePrice() / perNight).commaText().priceByKRW

    return context.getString(R.string.price_per_night, salePrice)
}

fun AccommodationPriceDTO.getOriginPriceText(): Spannable {
    // The struck-through text shows originalPrice, not the effective sale price.
    val p = this.originalPrice.commaText()
    val originalPrice = p.priceByKRW
    val spannableString = SpannableString.valueOf(originalPrice)
    val length = spannableString.length
    spannableString.setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    return spannableString
}

/**
 * Joins amenities with ", " and leaves no separator after the last one; e.g. [Wi-Fi, TV] gives
 * "Wi-Fi, TV", and an empty list gives "".
 */
fun AccommodationPriceDTO.getFacilities(): String {
    val amenity = this.roomInfo.detail.amenity
    val stringBuilder = StringBuilder()

    if (amenity.isNotEmpty()) {
        amenity.forEachIndexed { index, s ->
            stringBuilder.append(s)
            if (index != amenity.size - 1) {
                stringBuilder.append(", ")
            }
        }
    }

    return stringBuilder.toString()
}

fun AccommodationPriceDTO.getDefaultInfo(context: Context): Spanned {
    val builder = SpannableStringBuilder()
    builder.append("\u2022 ${this.roomInfo.detail.getRoomInfoText(context)}")
    // The fee line is added only for a positive fee, so a zero fee shows nothing.
    if (this.extraPersonFee > 0) {
        builder.append("\n\u2022 ${context.getString(R.string.extra_person_fee, this.extraPersonFee.commaText().priceByKRW)}")
    }

    val roomTypes = this.roomInfo.detail.roomType
    if (roomTypes.isNotEmpty()) {
        val stringBuilder = StringBuilder()
        roomTypes.forEachIndexed { index, s ->
            stringBuilder.append(s)
            if (index != roomTypes.size - 1) {
                stringBuilder.append(", ")
            }
        }
        builder.append("\n\u2022 ${stringBuilder}")
    }

    // The non-greedy pattern tints each parenthesized run, parentheses included, within a single
    // line; e.g. "Twin (2 beds)" tints "(2 beds)". It runs after all bullets are appended so that
    // every line is covered.
    val matcher = Pattern.compile("\\((.*?)\\)").matcher(builder)
    while (matcher.find()) {
        val startIndex = matcher.start()
        val endIndex = matcher.end()
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.parenthesis_text)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    // Spans are frozen into an immutable SpannedString before returning.
    return SpannedString(builder)
}

fun AccommodationPriceDTO.getExtraPersonFee(context: Context): Spanned {
    val builder = SpannableStringBuilder()
    builder.append(context.getString(R.string.extra_person_fee, this.extraPersonFee.commaText().priceByKRW))

    // The same tinting is applied to the fee text alone, for callers that show the fee separately
    // from the info bullets.
    val matcher = Pattern.compile("\\((.*?)\\)").matcher(builder)
    while (matcher.find()) {
        val startIndex = matcher.start()
        val endIndex = matcher.end()
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.parenthesis_text)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    return SpannedString(builder)
}

fun AccommodationPriceDTO.getRealSalePrice(): Double {
    // Any non-null coupon price wins, even one not below salePrice; e.g. a null coupon with a sale
    // price of 90000 gives 90000.
    return this.couponPrice ?: this.salePrice
}

/** [getRealSalePrice] as a property, the way the Waus view models read it. */
@get:JvmName("realSalePriceValue")
val AccommodationPriceDTO.realSalePrice: Double
    get() = getRealSalePrice()

fun AccommodationPriceDTO.isDiscount(): Boolean {
    return isWausDiscount() || isCouponDiscount()
}

fun AccommodationPriceDTO.isWausDiscount(): Boolean {
    // A Waus discount compares only the original and sale prices; any coupon is ignored.
    return this.originalPrice > this.salePrice
}

fun AccommodationPriceDTO.isCouponDiscount(): Boolean {
    // The copy into a local lets the null check smart-cast the value for the comparison; a null
    // coupon, or one that is not lower, is not a coupon discount.
    val couponPrice = this.couponPrice
    return couponPrice != null && couponPrice < this.salePrice
}
