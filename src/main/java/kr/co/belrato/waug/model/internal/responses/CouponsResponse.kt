/*
 * Binds BaseListResponseModel to MemberCouponDTO as a concrete response class with no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.coupons.MemberCouponDTO
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class CouponsResponse : BaseListResponseModel<MemberCouponDTO>() {
}
