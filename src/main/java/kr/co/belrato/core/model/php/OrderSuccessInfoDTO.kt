/*
 * Holds an order-success response, with Gson mapping snake_case JSON keys onto nested classes:
 * order info, plus a list of tickets that each carry options and per-category counts. Every field
 * has a default, so absent keys leave empty strings, zero or empty lists.
 */
package kr.co.belrato.core.model.php

import com.google.gson.annotations.SerializedName

data class OrderSuccessInfoDTO(
    @SerializedName("order_info") val orderInfo: OrderInfo = OrderInfo(),
    @SerializedName("ticket_list") val ticketList: List<Ticket> = listOf()
) {
    /**
     * Price fields are text strings, not numbers, so no arithmetic is done on them here.
     */
    data class OrderInfo(
        @SerializedName("pay_state") val payState: String = "",
        @SerializedName("order_num") val orderNum: String = "",
        @SerializedName("pay_method") val payMethod: String = "",
        @SerializedName("result_price_ori_text") val resultPriceOriText: String = "",
        @SerializedName("result_price_dc_text") val resultPriceDcText: String = "",
        @SerializedName("result_coupon_discount_text") val resultCouponDiscountText: String = "",
        @SerializedName("result_price_real_text") val resultPriceRealText: String = "",
        @SerializedName("bank_name") val bankName: String = "",
        @SerializedName("bank_number") val bankNumber: String = "",
        @SerializedName("bank_owner") val bankOwner: String = "",
        @SerializedName("bank_input_date") val bankInputDate: String = ""
    )

    data class Ticket(
        @SerializedName("good_title") val goodTitle: String = "",
        val options: List<Option> = listOf()
    ) {
        /**
         * The options and category properties have no SerializedName, so their JSON keys must
         * match the property names exactly.
         */
        data class Option(
            val title: String = "",
            @SerializedName("timeslot_text") val timeSlotText: String = "",
            val category: List<Category> = listOf()
        ) {
            data class Category(
                val title: String = "",
                val count: Int = 0
            )
        }
    }
}
