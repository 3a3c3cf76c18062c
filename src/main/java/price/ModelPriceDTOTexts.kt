package price

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO
import kr.co.belrato.waug.util.Util
import pricing.ModelPriceTexts

/** The sale price (coupon applied), in won with thousands separators: "₩ 55,000". */
val ModelPriceDTO.salePriceText: String
    get() = "₩ ${Util.thousandComma(salePrice)}"

/** The price before any sale or coupon, in won with thousands separators. */
val ModelPriceDTO.originalPriceText: String
    get() = "₩ ${Util.thousandComma(originalPrice)}"

/** Which discount makes the price: coupon and sale, coupon, sale, or "" for none. */
fun ModelPriceDTO.discountText(context: Context): String = ModelPriceTexts.getApplyPriceType(this, context)

/** A won amount grouped by thousands behind the won sign: 15000 gives "₩ 15,000". */
val Int.formatPrice: String
    get() = "₩ ${Util.thousandComma(this)}"
