/*
 * Prices one car with a single insurance and agency. It applies an optional coupon and chooses a
 * discount label by comparing default and sale prices.
 */
package kr.co.belrato.waug.model.rentarCar.cards

import android.app.Activity
import android.content.Context
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.rentarCar.AgencyModel
import kr.co.belrato.waug.model.rentarCar.InsuranceModel
import kr.co.belrato.waug.model.rentarCar.details.RentalCarDetailHeaderData
import kotlin.math.min

class RentalCostModel {
    var car = CarPriceModel()
    var insurance = InsuranceModel()
    var agency = AgencyModel()
    var couponPrice: Int? = null

    fun getPriceTypeText(context: Context): String {
        return when {
            // A set couponPrice counts as a coupon even when it is higher than the
            // car-plus-insurance sum.
            isApplyCoupon() && isApplySale() -> context.getString(R.string.term_discount_price_coupon_waus)
            isApplyCoupon()                 -> context.getString(R.string.term_discount_price_coupon)
            isApplySale()                   -> context.getString(R.string.term_discount_price_waus)
            else                            -> ""
        }
    }

    /**
     * Without a coupon this is the car plus insurance sale price. With one, it is the smaller of
     * that sum and the coupon, so 40000 plus 5000 with a coupon of 42000 gives 42000.
     */
    val salePrice: Int
        get() = couponPrice
                .let { if (it != null) min((car.salePrice + insurance.salePrice), it) else (car.salePrice + insurance.salePrice) }

    private fun isApplyCoupon(): Boolean {
        return couponPrice != null
    }

    private fun isApplySale(): Boolean {
        // The sale check leaves the coupon out and uses only the car and insurance prices.
        return (car.salePrice + insurance.salePrice) < originalPrice
    }

    val originalPrice: Int
        get() = (car.defaultPrice + insurance.defaultPrice)

    fun getRentalCarDetailHeaderData(activity: Activity, imageUrl: String): RentalCarDetailHeaderData {
        return RentalCarDetailHeaderData(activity, imageUrl, this)
    }

    fun isApplyCouponOrSale(): Boolean {
        return isApplyCoupon() || isApplySale()
    }
}
