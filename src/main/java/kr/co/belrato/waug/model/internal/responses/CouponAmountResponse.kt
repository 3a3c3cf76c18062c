/*
 * Binds BaseResponseModel to CouponAmountModel as a concrete response class with no extra members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.coupons.CouponAmountModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class CouponAmountResponse : BaseResponseModel<CouponAmountModel>() {
}
