/*
 * Models one ticket order's detail as parsed from JSON by Moshi. The top level carries order,
 * payment, location and voucher fields. Nested classes hold titled info sections of key/value
 * fields, chosen options with counted and priced categories, and voucher file URLs.
 */
package kr.co.belrato.core.model.php

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketDetailDTO(
    val address: String = "",
    @Json(name = "bank_name") val bankName: String = "",
    @Json(name = "bank_num") val bankNum: String = "",
    @Json(name = "bank_owner") val bankOwner: String = "",
    @Json(name = "price_real") val priceReal: Double = 0.0,
    @Json(name = "bank_input_date") val bankInputDate: String = "",
    @Json(name = "currency_symbol") val currencySymbol: String = "",
    @Json(name = "good_idx") val goodIdx: Long = 0,
    @Json(name = "good_title") val goodTitle: String = "",
    val info: List<Info> = emptyList(),
    @Json(name = "is_mobile_voucher") val isRaldeNix: Int = 0,
    @Json(name = "is_waug_voucher") val isWaugVoucher: Boolean = false,
    @Json(name = "memo_changed") val memoChanged: String = "",
    val options: List<Option> = emptyList(),
    @Json(name = "order_good_idx") val orderGoodIdx: Long = 0,
    @Json(name = "order_num") val orderNum: String = "",
    @Json(name = "order_voucher") val orderVoucher: List<OrderVoucher> = emptyList(),
    @Json(name = "pos_x") val posX: String = "",
    @Json(name = "pos_y") val posY: String = "",
    val refund: String = "",
    @Json(name = "seller_pins") val sellerPins: List<String> = emptyList(),
    @Json(name = "use_date") val useDate: String = "",
    @Json(name = "ticket_type") val ticketType: String = ""
) {
    /**
     * repeatFields holds groups of fields, such as [[a=1, b=2], [a=3, b=4]], separate from the
     * flat fields list.
     */
    data class Info(
        val fields: List<Field> = emptyList(),
        @Json(name = "repeat_fields") val repeatFields: List<List<Field>> = emptyList(),
        val title: String = ""
    ) {
        data class Field(
            val key: String = "",
            val value: String = ""
        )
    }

    /**
     * Unlike the top-level strings, title and timeSlotText default to null, so a missing value
     * stays distinguishable from an empty one.
     */
    data class Option(
        val title: String? = null,
        @Json(name = "timeslot_text") val timeSlotText: String? = null,
        val category: List<Category> = emptyList()
    ) {
        data class Category(
            val title: String? = null,
            val count: Int = 0,
            val price: Double = 0.0
        )
    }

    /**
     * fileUrl is a var, so it can be reassigned after parsing.
     */
    data class OrderVoucher(
        @Json(name = "file_url") var fileUrl: String = ""
    )
}
