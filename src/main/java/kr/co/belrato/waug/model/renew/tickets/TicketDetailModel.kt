/*
 * Holds the details of one ticket order, read from JSON by Gson; SerializedName maps the
 * snake_case keys onto the properties. Alongside the raw fields, getters build values for display:
 * coordinates parsed from the position strings with a -9999.0 fallback, an option summary joined
 * with <br> tags, and the seller pins joined by newlines. Each getter recomputes from the current
 * field values on every read, so no call order is needed.
 */
package kr.co.belrato.waug.model.renew.tickets

import com.google.gson.annotations.SerializedName

import java.util.Locale

import kr.co.belrato.waug.model.renew.voucher.OptionsModel
import kr.co.belrato.waug.model.renew.voucher.VoucherCategoryModel

class TicketDetailModel {
    var address: String = ""
    var refund: String = ""
    val options = ArrayList<OptionsModel>()
    val info = ArrayList<TicketInfoModel>()

    @SerializedName("order_good_idx")
    var orderGoodIdx: Long = 0

    @SerializedName("order_voucher")
    var orderVoucher = ArrayList<TicketOrderVoucherModel>()

    @SerializedName("seller_pins")
    var sellerPins = ArrayList<String>()

    @SerializedName("good_idx")
    var goodIdx: Long = 0

    @SerializedName("order_num")
    var orderNum: String = ""

    @SerializedName("good_title")
    var goodTitle: String = ""

    @SerializedName("use_date")
    var useDate: String = ""

    @SerializedName("price_real")
    var priceReal: Double = 0.0

    @SerializedName("is_waug_voucher")
    var isWaugVoucher: Boolean = false

    @SerializedName("currency_symbol")
    var currencySymbol: String = ""

    @SerializedName("bank_name")
    var bankName: String = ""

    @SerializedName("bank_num")
    var bankNum: String = ""

    @SerializedName("bank_owner")
    var bankOwner: String = ""

    @SerializedName("bank_input_date")
    var bankInputDate: String = ""

    @SerializedName("memo_changed")
    var memoChanged: String = ""

    @SerializedName("pos_x")
    var posX: String = ""

    @SerializedName("pos_y")
    var posY: String = ""

    @SerializedName("ticket_type")
    var ticketType: String = ""

    /**
     * Read from the is_mobile_voucher key as an Int, unlike the other is_ flags, which are
     * Booleans.
     */
    @SerializedName("is_mobile_voucher")
    var isRaldeNix: Int = 0

    // -9999.0 when the position is missing or not a number
    val latitude: Double get() {
        return if(posY.isEmpty()) {
            -9999.0
        } else {
            try {
                posY.toDouble()
            } catch(e: Exception) {
                -9999.0
            }
        }
    }

    // -9999.0 when the position is missing or not a number
    val longitude: Double get() {
        // Longitude comes from pos_x and is handled the same way as latitude.
        return if(posX.isEmpty()) {
            -9999.0
        } else {
            try {
                posX.toDouble()
            } catch(e: Exception) {
                -9999.0
            }
        }
    }

    val optionString: String get() {
        val optionBuilder = StringBuilder()

        // Each option gives its title, a space, its time slot and <br>, then one line per
        // category. For example, "Tour 10:00" with Adult 2 and Child 1, followed by "Bus" with an
        // empty slot and no categories, gives "Tour 10:00<br> Adult × 2<br> Child × 1<br>Bus
        // <br>".
        options.forEachIndexed { index, optionsModel ->
            optionBuilder.append(String.format(Locale.getDefault(),
                    "%s<br>", optionsModel.title + " " + optionsModel.timeSlotText))

            optionsModel.category.forEachIndexed { catIndex, vm ->
                optionBuilder.append(String.format(Locale.getDefault(),
                        " %s × %d", vm.title, vm.count))
                if(catIndex < optionsModel.category.size - 1) {
                    optionBuilder.append("<br>")
                }
            }

            if(index < options.size - 1) {
                optionBuilder.append("<br>")
            }
        }

        return optionBuilder.toString()
    }

    val sellerPinString: String get() {
        val builder = StringBuilder()
        // Puts a newline between pins but none after the last; an empty list gives an empty
        // string.
        sellerPins.forEachIndexed { i, pin ->
            builder.append(pin)
            if(i < sellerPins.size - 1) {
                builder.append("\n")
            }
        }

        return builder.toString()
    }
}
