/*
 * Describes one ordered goods entry, with nested price, goods and option records, and turns its
 * fields into localized label texts for display. Each text method reads a label from string
 * resources and joins it to a field with " : ". Every field has a default, so a partly filled
 * record can still be constructed.
 */
package kr.co.belrato.waug.model.internal.orderGoods

import android.app.Activity
import android.content.Context
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.core.common.utils.DateTimeUtils as DateFormatUtil

data class OrderGoodsListDTO(
    val id: Long = 0L,
    val orderNumber: String = "",
    val orderDate: String = "",
    val regDate: String = "",
    val status: OrderGoodsStatusDTO = OrderGoodsStatusDTO(),
    val goods: GoodsDTO = GoodsDTO(),
    val price: PriceDTO = PriceDTO(),
    val additionalInputOption: String = "",
    val additionalTimeOption: String = "",
    val options: List<OptionDTO> = listOf(),
    var vouchers: List<OrderVoucherDTO> = listOf(),

    var isRaldeNix: Boolean = false
) {
    data class PriceDTO(
        val amount: Double = 0.0,
        val currency: String = ""
    )

    data class GoodsDTO(
        val id: Long = 0L,
        val title: String = "",
        val imageUrl: String = ""
    )

    data class OptionDTO(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategoryDTO> = listOf()
    ) {
        data class OptionCategoryDTO(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0
        ) {
            /**
             * Drops the title prefix when the title is empty, leaving only the count text; a title
             * of Adult with count 2 gives Adult, then " : ", then the term_count text formatted
             * with 2.
             */
            fun getOptionCategoryText(context: Context): String = title.takeIf { it.isNotEmpty() }?.let {
                "$it : ${context.getString(R.string.term_count, count)}"
            } ?: context.getString(R.string.term_count, count)
        }
    }

    /**
     * orderDate must be in ISO yyyy-MM-dd form for LocalDate.parse, so the empty default makes
     * this throw a DateTimeParseException.
     */
    fun getOrderDateText(activity: Activity): String = "${activity.getString(R.string.use_date)} : ${
        DateFormatUtil.formatDate(
            LocalDate.parse(orderDate),
            activity,
            R.string.format_year_dot_month_dot_date
        )
    }"

    fun getStartTimeText(context: Context): String = "${context.getString(R.string.reserve_choose_time)} : ${additionalTimeOption}"

    fun getAdditionalInputText(context: Context): String = "${context.getString(R.string.term_additional_info)} : ${additionalInputOption}"
}
