package app.booking.viewdata

/**
 * vouchers holds the voucher file URLs.
 */
data class VoucherInfoViewData(
    val isShowVoucher: Boolean,
    val isRaldeNix: Boolean,
    val orderNumber: String,
    val orderGoodsId: Long,
    val activityId: Long,
    val activityName: String,
    val vouchers: List<String>,
)
