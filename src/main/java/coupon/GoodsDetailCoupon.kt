package coupon

import databinding.GoodsDetailCouponBinding
import kr.co.belrato.core.data.model.response.common.CouponDTO
import kr.co.belrato.waug.extensions.utils.clicksDelay
import utils.setVisible

/**
 * The goods detail coupon banner: hidden without a coupon; otherwise its title, discount and end
 * date, and a tap hands the coupon code to [clickEvent].
 */
fun GoodsDetailCouponBinding.bindCoupon(coupon: CouponDTO?, clickEvent: (couponCode: String) -> Unit) {
    root.setVisible(coupon != null)
    if (coupon == null) return
    textCouponTitle.text = coupon.title
    textCouponPrice.text = coupon.priceContent
    textCouponEndDate.setVisible(coupon.endDateTime.isNotEmpty())
    textCouponEndDate.text = coupon.endDateTime
    root.clicksDelay().subscribe { clickEvent(coupon.code) }
}
