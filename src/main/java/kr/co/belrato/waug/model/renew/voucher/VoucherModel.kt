/*
 * Gson-mapped voucher list entry with order and goods identifiers, display texts, nested options
 * and order vouchers. Every property starts as an empty string, zero or an empty list, so a key
 * absent from the JSON keeps that default. optionString flattens the options into one text with
 * <br> breaks.
 */
package kr.co.belrato.waug.model.renew.voucher

import com.google.gson.annotations.SerializedName
import java.util.Locale

class VoucherModel {
    @SerializedName("order_num")
    var orderNum = ""
    @SerializedName("order_good_idx")
    var orderGoodIdx: Long = 0
    @SerializedName("ticket_idx")
    var ticketIdx: Long = 0
    @SerializedName("good_idx")
    var goodIdx: Long = 0
    @SerializedName("good_title")
    var goodTitle = ""
    @SerializedName("is_mobile_voucher")
    var isRaldeNix = 0
    @SerializedName("use_date")
    var useDate = ""                // 이용일
    @SerializedName("good_img")
    var goodImg = ""                // 상품이미지
    @SerializedName("type_id")
    var typeId = 0
    @SerializedName("type_text")
    var typeText = ""           // 타입 설명
    @SerializedName("payed_date")
    var payedDate = ""
    val options = ArrayList<OptionsModel>()
    @SerializedName("order_voucher")
    val orderVoucher = ArrayList<OrderVoucherModel>()

    @SerializedName("ticket_type")
    var ticketType = ""

    /**
     * Each option gives a "title timeslot<br>" header and then one " title × count" line per
     * category. Example: one option ("Tour", "10:00") with categories Adult 2 and Child 1 gives
     * "Tour 10:00<br> Adult × 2<br> Child × 1". A null title or time slot prints as the text null.
     * No options give an empty string.
     */
    val optionString: String get() {
        val stringBuilder = StringBuilder()

        options.forEachIndexed { optionIndex, optionsModel ->
            stringBuilder.append(String.format(Locale.getDefault(), "%s<br>", optionsModel.title + " " + optionsModel.timeSlotText))

            optionsModel.category.forEachIndexed { categoryIndex, voucherCategoryModel ->

                stringBuilder.append(String.format(Locale.getDefault(), " %s × %d", voucherCategoryModel.title, voucherCategoryModel.count))

                // Breaks go only between categories, so the last category has none. The option
                // check below adds the break before the next option. An option with no categories
                // still ends in its header's <br>.
                if(categoryIndex < optionsModel.category.size - 1)
                    stringBuilder.append("<br>")
            }

            if(optionIndex < options.size - 1)
                stringBuilder.append("<br>")
        }

        return stringBuilder.toString()
    }
}
