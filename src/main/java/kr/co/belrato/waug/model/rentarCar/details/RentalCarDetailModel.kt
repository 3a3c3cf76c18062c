/*
 * Extends the rental car model with data used only on the detail screen: an id, the agency's
 * details as an ObneVanModel, the insurance options, and a coupon that outside code can read but
 * not assign.
 */
package kr.co.belrato.waug.model.rentarCar.details

import kr.co.belrato.waug.model.internal.goods.detail.InGoodCouponModel
import kr.co.belrato.waug.model.rentarCar.InsuranceModel
import kr.co.belrato.waug.model.rentarCar.RentalCarModel

/**
 * 렌터카 상세
 */
class RentalCarDetailModel : RentalCarModel (){

    /**
     * 쿠폰 관련
     */
    var coupon: InGoodCouponModel? = null
        private set

    var id: Long = 0

    var agency: ObneVanModel = ObneVanModel()

    var insuranceList = arrayListOf<InsuranceModel>()

}
