/*
 * Holds the detail of one ordered goods item, with every field defaulted so partial data still
 * builds an instance. Nested types carry the goods location, chosen options with per-category
 * counts, and titled buyer and user fields. Helpers turn these into a map position, a formatted
 * order date, count labels and title-value pairs.
 */
package kr.co.belrato.waug.model.internal.orderGoods

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.core.common.utils.DateTimeUtils as DateFormatUtil

data class OrderGoodsDetailDTO(
    val id: Long = 0L,
    val orderNumber: String = "",
    val orderDate: String = "",
    val regDate: String = "",
    val isRaldeNix: Boolean = false,
    val changeLog: String = "",
    val refundPolicy: String = "",
    val status: OrderGoodsStatusDTO = OrderGoodsStatusDTO(),
    val goods: Goods = Goods(),
    val refundStatus: String = "NONE",
    val additionalInputOption: String = "",
    val additionalTimeOption: String = "",
    val options: List<OrderOption> = listOf(),
    val vouchers: List<OrderVoucherDTO> = listOf(),
    val buyerInfo: List<OrderInfo> = listOf(),
    val buyerDetailInfo: List<OrderInfo> = listOf(),
    val userDetailInfo: List<UserDetailInfo> = listOf()
) {
    data class Goods(
        val id: Long = 0L,
        val title: String = "",
        val latitude: String = "",
        val longitude: String = "",
        val address: String = ""
    ) {
        // Returns null when either coordinate is empty or cannot be parsed
        fun getLatLng() : LatLng? {
            return if (this.latitude.isNullOrEmpty().not() && this.longitude.isNullOrEmpty().not()) {
                runCatching {
                    LatLng(this.latitude.toDouble(), this.longitude.toDouble())
                }.getOrNull()
            } else null
        }
    }

    fun getOrderDateText(context: Context) : String {
        // orderDate must be ISO year-month-day text, or LocalDate.parse throws, including for the
        // empty default.
        return DateFormatUtil.format(LocalDate.parse(orderDate), context.getString(R.string.format_year_dot_month_dot_date))
    }

    data class OrderOption(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategory> = listOf()
    ) {
        data class OptionCategory(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0,
            val currency: String = ""
        ) {
            fun getOptionCategoryText(context: Context) : String {
                // With title "Adult" and count 2, the result is "Adult : " followed by term_count
                // filled with 2.
                return if (this.title.isNotEmpty()) {
                    "${this.title} : ${context.getString(R.string.term_count, this.count)}"
                } else {
                    context.getString(R.string.term_count, this.count)
                }
            }
        }
    }

    data class OrderInfo(
        val fieldId: Long = 0L,
        val title: String = "",
        val value: String = "",
    )

    data class UserDetailInfo(
        val label: String = "",
        val infos: List<OrderInfo> = listOf(),
    )

    companion object {
        /**
         * This is an extension declared in the companion, so callers outside the class must bring
         * it into scope, for example by importing it.
         */
        fun List<OrderInfo>.toPairList(): List<Pair<String, String>> {
            // Keeps input order, duplicates and empty titles, and drops only entries with an empty
            // value.
            return this.filter { it.value.isNotEmpty() }.map { Pair(it.title, it.value) }
        }
    }
}
