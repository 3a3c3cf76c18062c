/*
 * Models an order's detail parsed from JSON with Moshi's generated adapters. The top-level record
 * holds the order's identity, status, goods and refund fields, and lists built from the nested
 * types below. Every property has a default, so JSON missing a key still parses and that property
 * takes its default.
 */
package kr.co.belrato.core.model.dto.members.orderGoods

import com.squareup.moshi.JsonClass

/**
 * refundStatus falls back to "NONE" instead of an empty string, and every list falls back to an
 * empty list rather than null.
 */
@JsonClass(generateAdapter = true)
data class OrderDetailByActivityDTO(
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
    val options: List<OrderOption> = emptyList(),
    val vouchers: List<OrderByActivityVoucherDTO> = emptyList(),
    val buyerInfo: List<OrderInfo> = emptyList(),
    val buyerDetailInfo: List<OrderInfo> = emptyList(),
    val userDetailInfo: List<UserDetailInfo> = emptyList(),
    val isCombinedWithRenbevan: Boolean = false
) {
    /**
     * latitude and longitude are kept as strings, not numbers.
     */
    @JsonClass(generateAdapter = true)
    data class Goods(
        val id: Long = 0,
        val title: String = "",
        val latitude: String = "",
        val longitude: String = "",
        val address: String = ""
    )

    /**
     * Each category in categories carries its own count, price and currency.
     */
    @JsonClass(generateAdapter = true)
    data class OrderOption(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategory> = emptyList()
    ) {
        /**
         * price is a Double, with its currency held separately as text.
         */
        @JsonClass(generateAdapter = true)
        data class OptionCategory(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0,
            val currency: String = ""
        )
    }

    /**
     * Shared shape for buyerInfo, buyerDetailInfo and each UserDetailInfo's infos.
     */
    @JsonClass(generateAdapter = true)
    data class OrderInfo(
        val fieldId: Long = 0,
        val title: String = "",
        val value: String = ""
    )

    /**
     * Groups OrderInfo entries under one label.
     */
    @JsonClass(generateAdapter = true)
    data class UserDetailInfo(
        val label: String = "",
        val infos: List<OrderInfo> = emptyList()
    )
}
