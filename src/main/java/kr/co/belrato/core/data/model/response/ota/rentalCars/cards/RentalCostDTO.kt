package kr.co.belrato.core.data.model.response.ota.rentalCars.cards

import kotlin.math.min
import kr.co.belrato.core.data.model.response.ota.rentalCars.AgencyDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.InsuranceDTO

/**
 * Price totals are recomputed from car and insurance on every read and are never stored.
 */
data class RentalCostDTO(
    val agency: AgencyDTO = AgencyDTO(),
    val car: CarPriceDTO = CarPriceDTO(),
    val insurance: InsuranceDTO = InsuranceDTO(),
    val couponPrice: Int? = null
) {

    /**
     * 원가
     */
    val originalPrice: Int
        get() = car.defaultPrice + insurance.defaultPrice

    /**
     * 판매가.< 쿠폰이 적용가능하다면 쿠폰가와 비교합니다.
     */
    val salePrice: Int
        get() = if (couponPrice != null) {
            // A coupon price only applies when it is lower: car 50000 plus insurance 10000 with
            // coupon 55000 gives 55000, but with coupon 70000 gives 60000.
            min(car.salePrice + insurance.salePrice, couponPrice)
        } else {
            car.salePrice + insurance.salePrice
        }

    /**
     * 쿠폰 적용가능 여부. 해당 항목이 존재한다면 쿠폰적용이 가능한 상품입니다.
     */
    fun isApplyCoupon() : Boolean = (couponPrice != null)

    /**
     * 세일 여부. 원가의 합이 판매가의 합보다 크다면 세일중인 상품입니다.
     */
    fun isApplySale() : Boolean = (originalPrice > car.salePrice + insurance.salePrice)

    /**
     * 세일을 진행중이거나 쿠폰을 적용하고 있는지 여부. 둘 중 하나라도 만족하면 true를 리턴합니다
     */
    fun isApplyCouponOrSale() : Boolean = isApplyCoupon() || isApplySale()

}
