package rentalcost

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import pricing.RentalCostPriceTexts

/** Which discount makes the price: coupon and sale, coupon, sale, or "" for none. */
fun RentalCostDTO.toCouponOrSaleText(context: Context): String = RentalCostPriceTexts.getApplyPriceType(this, context)
