package pricing

import format.commaText
import format.priceByKRW
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO

/** Price texts of a rental car model price. */
object ModelPriceTexts {

    /** The sale price of [modelPrice] (coupon applied) in won with thousands separators. */
    fun getPriceText(modelPrice: ModelPriceDTO): String = modelPrice.salePrice.commaText().priceByKRW
}
