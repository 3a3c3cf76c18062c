/*
 * Builds final figures for one car model by always pairing its price with the cheapest insurance.
 * Every getter here except isApplyCoupon goes through lowestInsurance, so an empty insurances list
 * makes them throw NoSuchElementException.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars.cards

import kotlin.math.min
import kr.co.belrato.core.data.model.response.ota.rentalCars.InsuranceDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO

data class ModelPriceDTO(
    val carModel: RentalCarDTO = RentalCarDTO(),
    val price: CarPriceDTO = CarPriceDTO(),
    val insurances: List<InsuranceDTO> = listOf(),
    val couponPrice: Int? = null
) {

    val lowestInsurance: InsuranceDTO
        get() = insurances.sortedBy { it.salePrice }.first()

    val originalPrice: Int
        get() = price.defaultPrice + lowestInsurance.defaultPrice

    val salePrice: Int
        get() {
            val price = price.salePrice + lowestInsurance.salePrice
            // A coupon only ever lowers the total: with a car price of 50000 and insurance of
            // 10000 the total is 60000, a coupon of 55000 gives 55000, and a coupon of 70000
            // leaves 60000.
            return if (couponPrice != null) min(price, couponPrice) else price
        }

    val isApplyCoupon: Boolean
        get() = couponPrice != null

    /**
     * This compares the total before the coupon cap, so a coupon on its own never sets this flag.
     */
    val isApplySale: Boolean
        get() = price.salePrice + lowestInsurance.salePrice < originalPrice

    val isApplyCouponOrSale: Boolean
        get() = isApplyCoupon || isApplySale

}
