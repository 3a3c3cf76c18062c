/*
 * Groups the per-type fares with their total, sale and benefit amounts and builds display strings
 * from them; each text method takes an Activity to load its string resources.
 */
package kr.co.belrato.waug.model.renbevan

import android.app.Activity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.Util

/**
 * 코레일 요금 (요금 집합체) Model
 */
class RenbevanPricesModel {
    val prices: ArrayList<RenbevanPriceModel> = ArrayList()
    var totalPrice: Long = 0L
    var salePrice: Long = 0L
    var maxBenefitPrice: Long = 0L
    var percentageDiscount: Int = 0

    fun getPriceText(activity: Activity): String {
        return Util.priceText(activity, totalPrice)
    }

    fun getPromotionText(activity: Activity): String {
        return activity.getString(R.string.msg_renbevan_promotion, "$percentageDiscount%")
    }

    fun getPromotionFullText(activity: Activity): String {
        // maxBenefitPrice gets thousand separators, while percentageDiscount gets a percent sign
        // appended, so 15 becomes "15%".
        return activity.getString(R.string.msg_renbevan_promotion_full_text, Util.thousandComma(maxBenefitPrice), "$percentageDiscount%")
    }
}
