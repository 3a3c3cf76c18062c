/*
 * Models the detail of one activity order as a tree of immutable data classes that Moshi reads
 * from JSON. The top-level order holds nested records for goods, price, options, buyer details and
 * payment. Every property has a default, so the generated adapters fill any key missing from the
 * JSON with an empty string, zero, false or an empty list.
 */
package kr.co.belrato.core.model.dto.members.orderGoods

import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi generate this adapter at compile time. refundStatus defaults
 * to "NONE" rather than an empty string, so an absent key reads as that value.
 */
@JsonClass(generateAdapter = true)
data class OrderHistoryDetailByActivityDTO(
    val id: Long = 0,
    val orderNumber: String = "",
    val orderDate: String = "",
    val regDate: String = "",
    val isRaldeNix: Boolean = false,
    val changeLog: String = "",
    val refundPolicy: String = "",
    val status: OrderByActivityStatusDTO = OrderByActivityStatusDTO(),
    val goods: Goods = Goods(),
    val refundStatus: String = "NONE",
    val additionalInputOption: String = "",
    val additionalTimeOption: String = "",
    val isCombinedWithRenbevan: Boolean = false,
    val price: Price = Price(),
    val options: List<OrderOption> = emptyList(),
    val vouchers: List<OrderByActivityVoucherDTO> = emptyList(),
    val buyerInfo: List<OrderInfo> = emptyList(),
    val buyerDetailInfo: List<OrderInfo> = emptyList(),
    val userDetailInfo: List<UserDetailInfo> = emptyList(),
    val paymentInfo: PaymentInfo = PaymentInfo(),
) {
    /**
     * latitude and longitude are stored as strings, so callers must parse them before any numeric
     * use, and an absent key leaves them empty.
     */
    @JsonClass(generateAdapter = true)
    data class Goods(
        val id: Long = 0,
        val title: String = "",
        val latitude: String = "",
        val longitude: String = "",
        val address: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class Price(
        val amount: Double = 0.0,
        val currency: String = "",
    )

    /**
     * Each option carries its own list of categories, and each category keeps its count and price
     * as separate values.
     */
    @JsonClass(generateAdapter = true)
    data class OrderOption(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategory> = emptyList(),
    ) {
        @JsonClass(generateAdapter = true)
        data class OptionCategory(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0,
            val currency: String = "",
        )
    }

    @JsonClass(generateAdapter = true)
    data class OrderInfo(
        val fieldId: Long = 0,
        val title: String = "",
        val value: String = "",
    )

    /**
     * Groups OrderInfo entries under a label, using the same fieldId, title and value shape as the
     * buyer lists.
     */
    @JsonClass(generateAdapter = true)
    data class UserDetailInfo(
        val label: String = "",
        val infos: List<OrderInfo> = emptyList(),
    )

    /**
     * refundDetail is the only nullable property in this file and defaults to null, while
     * paymentDetail is always constructed.
     */
    @JsonClass(generateAdapter = true)
    data class PaymentInfo(
        val paymentDateTime: String = "",
        val salePrice: Double = 0.0,
        val currency: String = "",
        val payMethod: String = "",
        val usedCouponName: String = "",
        val paymentDetail: PaymentDetail = PaymentDetail(),
        val refundDetail: RefundDetail? = null,
        val hasOrderOptionItems: Boolean = false,
    )

    @JsonClass(generateAdapter = true)
    data class PaymentDetail(
        val finalPaymentPrice: Double = 0.0,
        val couponDiscountPrice: Double = 0.0,
        val pointDiscountPrice: Double = 0.0,
        val totalDiscountPrice: Double = 0.0,
    )

    @JsonClass(generateAdapter = true)
    data class RefundDetail(
        val cancellationFeePrice: Double = 0.0,
        val refundPrice: Double = 0.0,
        val refundPoint: Double = 0.0,
    )
}
