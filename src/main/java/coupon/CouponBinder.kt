package coupon

import databinding.GoodsDetailCouponBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.entity.common.CouponEntity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import utils.setVisible

/** Shows a downloadable coupon (an entity) in the coupon banner. */
object CouponBinder {
    /**
     * Hidden without a coupon; otherwise its title, discount and end date (read with
     * [endDateFormatter], shown as its day; as given when it doesn't parse), and a tap hands the
     * coupon code to [onDownload].
     */
    fun bind(
        binding: GoodsDetailCouponBinding,
        coupon: CouponEntity?,
        endDateFormatter: DateTimeFormatter,
        onDownload: (couponCode: String) -> Unit,
    ) = with(binding) {
        root.setVisible(coupon != null)
        if (coupon == null) return@with
        textCouponTitle.text = coupon.title
        textCouponPrice.text = coupon.priceContent
        textCouponEndDate.setVisible(coupon.endDateTime.isNotEmpty())
        textCouponEndDate.text = runCatching {
            LocalDateTime.parse(coupon.endDateTime, endDateFormatter).toLocalDate().toString()
        }.getOrDefault(coupon.endDateTime)
        root.clicksDelay().subscribe { onDownload(coupon.code) }
    }
}
