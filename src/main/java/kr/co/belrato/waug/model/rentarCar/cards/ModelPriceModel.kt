/*
 * Prices one car model with its cheapest insurance, applies an optional coupon price, and compares
 * the result with the default prices to choose a discount label. Every price getter goes through
 * lowestInsurance, so insurances must hold at least one entry or they throw.
 */
package kr.co.belrato.waug.model.rentarCar.cards

import android.app.Activity
import android.content.Context
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.rentarCar.InsuranceModel
import kr.co.belrato.waug.model.rentarCar.RentalCarModel
import kr.co.belrato.waug.model.rentarCar.details.ObneVanModel
import kr.co.belrato.waug.model.rentarCar.details.RentalCarDetailHeaderData
import kr.co.belrato.waug.util.Util
import kotlin.math.min

class ModelPriceModel {
    var carModel = RentalCarModel()
    var price = CarPriceModel()
    var insurances = arrayListOf<InsuranceModel>()
    var couponPrice: Int? = null

    val lowestInsurance: InsuranceModel
        get() = insurances.sortedBy { it.salePrice }.first()

    /**
     * The coupon caps the total. A sale price of 50000 plus insurance of 10000 with a coupon of
     * 55000 gives 55000; with a coupon of 70000 it stays 60000.
     */
    val salePrice: Int
        get() = couponPrice
                ?.let { min((price.salePrice + lowestInsurance.salePrice), it) }
                ?: (price.salePrice + lowestInsurance.salePrice)

    fun getPriceTypeText(context: Context): String {
        return when {
            // A coupon counts as applied whenever couponPrice is set, even if it does not lower
            // salePrice.
            isApplyCoupon() && isApplySale() -> context.getString(R.string.term_discount_price_coupon_waus)
            isApplyCoupon()                 -> context.getString(R.string.term_discount_price_coupon)
            isApplySale()                   -> context.getString(R.string.term_discount_price_waus)
            else                            -> ""
        }
    }

    private fun isApplyCoupon(): Boolean {
        return couponPrice != null
    }

    private fun isApplySale(): Boolean {
        // This check ignores the coupon and compares the car-plus-insurance sale sum with the
        // default sum.
        return (price.salePrice + lowestInsurance.salePrice) < originalPrice
    }

    val originalPrice: Int
        get() = (price.defaultPrice + lowestInsurance.defaultPrice)

    fun getRentalCarDetailHeaderData(activity: Activity, obneVan: ObneVanModel): RentalCarDetailHeaderData {
        return RentalCarDetailHeaderData(activity, obneVan, this)
    }

    fun isApplyCouponOrSale(): Boolean {
        return isApplyCoupon() || isApplySale()
    }

    val priceText: String
        get() = "₩ ${Util.thousandComma(salePrice.toDouble(), 0)}"

    val originalPriceText: String
        get() = "₩ ${Util.thousandComma(originalPrice.toDouble(), 0)}"
}
