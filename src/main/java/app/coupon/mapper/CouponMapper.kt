package app.coupon.mapper

import app.coupon.view.CouponViewData
import kr.co.belrato.core.model.dto.coupons.CouponDTO

/** A downloadable coupon as the coupon views show it; the expiry message fills the end-date line. */
fun CouponDTO.toCouponModel(): CouponViewData = CouponViewData(
    code = code,
    title = title,
    priceContent = priceContent,
    endDateTime = couponExpireMessage,
)

/** [toCouponModel] for callers that pass the coupon as an argument. */
@JvmName("toCouponModelOf")
fun toCouponModel(couponDTO: CouponDTO): CouponViewData = couponDTO.toCouponModel()
