package pricing

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.waug.R

/** Price texts of a rental car's cost with one insurance. */
object RentalCostPriceTexts {

    /** Which discount makes the price: coupon and sale, coupon, sale, or "" for none. */
    fun getApplyPriceType(rentalCost: RentalCostDTO, context: Context): String =
        applyPriceType(rentalCost.isApplyCoupon(), rentalCost.isApplySale(), context)

    internal fun applyPriceType(coupon: Boolean, sale: Boolean, context: Context): String = when {
        coupon && sale -> context.getString(R.string.term_discount_price_coupon_waus)
        coupon -> context.getString(R.string.term_discount_price_coupon)
        sale -> context.getString(R.string.term_discount_price_waus)
        else -> ""
    }
}
