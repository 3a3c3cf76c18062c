package pricing

import format.commaText
import format.priceByKRW
import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO

/** Price texts of a rental car model price. */
object ModelPriceTexts {

    /** The sale price of [modelPrice] (coupon applied) in won with thousands separators. */
    fun getPriceText(modelPrice: ModelPriceDTO): String = modelPrice.salePrice.commaText().priceByKRW

    /** Which discount makes the price: coupon and sale, coupon, sale, or "" for none. */
    fun getApplyPriceType(modelPrice: ModelPriceDTO, context: Context): String =
        RentalCostPriceTexts.applyPriceType(modelPrice.isApplyCoupon, modelPrice.isApplySale, context)
}
