/*
 * Prices one car model by adding its car price to its cheapest insurance, then lets an optional
 * coupon lower the result. Every derived value goes through lowestInsurance.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.cards

import com.squareup.moshi.JsonClass
import kotlin.math.min
import kr.co.belrato.core.model.dto.ota.rentalCars.InsuranceDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarDTO

@JsonClass(generateAdapter = true)
data class ModelPriceDTO(
    val carModel: RentalCarDTO = RentalCarDTO(),
    val price: CarPriceDTO = CarPriceDTO(),
    val insurances: List<InsuranceDTO> = emptyList(),
    val couponPrice: Int? = null
) {
    /**
     * Compares sale totals with default totals and ignores the coupon.
     */
    private val isApplySale
        get() = price.salePrice + lowestInsurance.salePrice < originalPrice

    /**
     * Every price below depends on this, and an empty insurance list makes first() throw
     * NoSuchElementException.
     */
    val lowestInsurance
        get() = insurances.sortedBy { it.salePrice }.first()

    val originalPrice
        get() = price.defaultPrice + lowestInsurance.defaultPrice

    /**
     * With car 8000, insurance 1500 and coupon 9000 this gives min(9500, 9000) = 9000; with no
     * coupon it gives 9500.
     */
    val salePrice: Int
        get() =
            couponPrice?.run {
                min(price.salePrice + lowestInsurance.salePrice, this)
            } ?: (price.salePrice + lowestInsurance.salePrice)

    val isApplyCoupon
        get() = couponPrice != null

    val isApplyCouponOrSale
        get() = isApplyCoupon || isApplySale
}
