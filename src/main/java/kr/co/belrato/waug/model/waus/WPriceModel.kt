/*
 * Holds one room rate offer and turns its numbers into display text: won prices with thousands
 * separators, a struck-through original price, bullet lists of room details and discount labels.
 * The fields are plain mutable properties filled from outside. Every derived text is rebuilt from
 * them on each read. realSalePrice, the price actually charged, feeds both priceText and the
 * per-night text.
 */
package kr.co.belrato.waug.model.waus

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan

import androidx.core.content.ContextCompat

import java.util.regex.Pattern

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.detail.WADetailRoomModel
import kr.co.belrato.waug.util.toJsonString
import kr.co.belrato.waug.util.toModel
import kr.co.belrato.waug.util.Util

class WPriceModel {
    var agentId: Int = 0
    var agentPriceId: String = ""
    var couponPrice: Double? = null
    var currency = ""
    var extraPersonFee: Double = 0.0
    var name = ""
    var originalPrice: Double = 0.0
    var refundable = false
    var roomInfo = WADetailRoomModel()
    var salePrice: Double = 0.0

    /**
     * Makes a separate copy by turning this model into a JSON string and parsing that back as a
     * new WPriceModel, so only fields that survive that round trip are kept.
     */
    fun clone(): WPriceModel {
        return toJsonString().toModel(WPriceModel::class.java)
    }
    val priceText: String
        get() = "￦ ${Util.thousandComma(realSalePrice, 0)}"
    /**
     * A coupon price wins whenever it is set, even if it is above salePrice. For example,
     * salePrice 100000 with couponPrice 90000 gives 90000, and with couponPrice null gives 100000.
     */
    val realSalePrice: Double
        get() = couponPrice ?: salePrice
    private val isCouponDiscount: Boolean
        get() {
            // A missing coupon means no coupon discount, and so does a coupon equal to salePrice,
            // because only a strictly lower value counts.
            val couponPrice = this.couponPrice ?: return false
            return couponPrice < salePrice
        }
    private val isWausDiscount: Boolean
        get() = originalPrice > salePrice
    /**
     * True if either discount applies. For example, originalPrice 120000, salePrice 100000 and no
     * coupon give true from the sale-price discount alone.
     */
    val isDiscount: Boolean
        get() = isWausDiscount || isCouponDiscount

    /**
     * Builds a bullet list with capacity always first, then the extra-person fee only when it is
     * above zero, then room types only when there are any, each on its own line.
     */
    fun getDefaultInfo(activity: Activity): Spanned {
        val infoText = SpannableStringBuilder()
        infoText.append("\u2022 ${roomInfo.getCapacityInfo(activity)}")
        if (extraPersonFee > 0) {
            infoText.append(
                "\n\u2022 ${activity.getString(R.string.term_extra_person_fee, "￦ ${Util.thousandComma(extraPersonFee, 0)}")}"
            )
        }
        val roomType = roomInfo.detail.getRoomType()
        if (roomType.isNotEmpty()) {
            val roomTypeString = StringBuilder()
            // Joins the room types with ", " and adds no trailing separator, so ["Twin", "Double"]
            // becomes "Twin, Double".
            roomType.forEachIndexed { index, type ->
                roomTypeString.append(type)
                if (index != roomType.size - 1) {
                    roomTypeString.append(", ")
                }
            }
            infoText.append("\n\u2022 $roomTypeString")
        }
        // Highlight text in parentheses
        val pattern = Pattern.compile("\\((.*?)\\)")
        // The matcher reads the builder directly. Setting spans leaves the text unchanged, so
        // match positions stay valid inside the loop.
        val matcher = pattern.matcher(infoText)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            infoText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lipstick)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Copies the result into an immutable SpannedString, so callers cannot change the
        // builder's text or spans.
        return SpannedString(infoText)
    }

    /**
     * Applies the same coloring as getDefaultInfo to the fee line alone, with no bullet and no
     * check that the fee is above zero.
     */
    fun getExtraPersonFee(activity: Activity): Spanned {
        val feeText = SpannableStringBuilder()
        feeText.append(activity.getString(R.string.term_extra_person_fee, "￦ ${Util.thousandComma(extraPersonFee, 0)}"))
        // Highlight text in parentheses
        val pattern = Pattern.compile("\\((.*?)\\)")
        val matcher = pattern.matcher(feeText)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            feeText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lipstick)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return SpannedString(feeText)
    }
    val facilities: String
        get() {
            val facilitiesText = StringBuilder()
            roomInfo.detail.getAmenity().apply {
                // Joins the amenity names with ", " like the room types; an empty amenity list
                // gives an empty string.
                forEachIndexed { index, name ->
                    facilitiesText.append(name)
                    if (index != size -1) {
                        facilitiesText.append(", ")
                    }
                }
            }
            return facilitiesText.toString()
        }
    val originPriceText: Spannable
        get() {
            val originPrice = "￦ ${Util.thousandComma(originalPrice, 0)}"
            return SpannableString.valueOf(originPrice).apply {
                val length = length
                // The strikethrough covers the whole formatted string, won sign included.
                setSpan(StrikethroughSpan(), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

    fun getPromotionText(activity: Activity): String {
        // The combined case must be tested first, or a price with both discounts would get only
        // the coupon label. With no discount the result is an empty string.
        return when {
            isCouponDiscount && isWausDiscount -> activity.getString(R.string.term_discount_price_coupon_waus)
            isCouponDiscount -> activity.getString(R.string.term_discount_price_coupon)
            isWausDiscount -> activity.getString(R.string.term_discount_price_waus)
            else -> ""
        }
    }

    fun getPricePerNightText(context: Context, perNight: Long): String {
        // Divides the charged price by perNight before formatting. For example, realSalePrice
        // 300000 and perNight 3 put 100000 in the text.
        return context.getString(R.string.term_per_night_price, "￦ ${Util.thousandComma(realSalePrice / perNight, 0)}")
    }
}
