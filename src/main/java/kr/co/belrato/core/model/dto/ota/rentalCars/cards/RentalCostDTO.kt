/*
 * Holds one rental quote's agency, car price, insurance and optional coupon price, and works out
 * on each read the original price, the discounted price and whether a coupon or an instant sale
 * lowers it.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.cards

import com.squareup.moshi.JsonClass

import kr.co.belrato.core.model.dto.ota.rentalCars.AgencyDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.InsuranceDTO

/**
 * Moshi generates the JSON adapter, and every field has a default, so a missing key decodes to an
 * empty value instead of failing.
 */
@JsonClass(generateAdapter = true)
data class RentalCostDTO(
    val agency: AgencyDTO = AgencyDTO(),
    val car: CarPriceDTO = CarPriceDTO(),
    val insurance: InsuranceDTO = InsuranceDTO(),
    val couponPrice: Int? = null,
) {
    /** 원가 */
    val originalPrice: Int
        get() = car.defaultPrice + insurance.defaultPrice

    /** 할인가 */
    val salePrice: Int
        get() = if (couponPrice != null) {
            (car.salePrice + insurance.salePrice).coerceAtMost(couponPrice)
        } else {
            // With no coupon the sale sum is used as is; with one, the lower of sum and coupon
            // wins, e.g. 30000 + 5000 against a 32000 coupon gives 32000.
            car.salePrice + insurance.salePrice
        }

    /** 쿠폰 적용 여부 */
    val isApplyCoupon: Boolean
        get() = couponPrice != null

    /** 쿠폰 또는 즉시할인율 적용 여부 */
    val isApplyCouponOrSale: Boolean
        get() = isApplyCoupon || isApplySale()

    /** 즉시할인 적용 여부 */
    private fun isApplySale(): Boolean = (car.salePrice + insurance.salePrice) < originalPrice
}
