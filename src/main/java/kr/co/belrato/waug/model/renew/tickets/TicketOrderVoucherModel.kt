/*
 * Holds the file URL of one voucher attached to a ticket order.
 */
package kr.co.belrato.waug.model.renew.tickets

import com.google.gson.annotations.SerializedName

class TicketOrderVoucherModel {
    @SerializedName("file_url")
    var fileUrl: String = ""
}
