/*
 * Coupon response fields, copied one-to-one into a CouponEntity.
 */
package kr.co.belrato.core.data.model.response.common

import kr.co.belrato.core.data.entity.common.CouponEntity

data class CouponDTO(
    val code: String = "",
    val title: String = "",
    val priceContent: String = "",
    val endDateTime: String = ""
){
    /**
     * Fields are passed by position, so their order must match CouponEntity's constructor.
     */
    fun toEntity(): CouponEntity{
        return CouponEntity(code, title, priceContent, endDateTime)
    }
}
