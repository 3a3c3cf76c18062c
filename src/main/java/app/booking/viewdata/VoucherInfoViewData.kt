package app.booking.viewdata

/**
 * vouchers is untyped, so readers must check each element's type before use.
 */
data class VoucherInfoViewData(
    val isShowVoucher: Boolean,
    val isRaldeNix: Boolean,
    val orderNumber: String,
    val orderGoodsId: Long,
    val activityId: Long,
    val activityName: String,
    val vouchers: List<Any>,
)
