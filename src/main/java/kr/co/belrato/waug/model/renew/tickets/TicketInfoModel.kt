/*
 * Groups ticket info under a title as single fields plus repeat_fields, a list of field groups.
 */
package kr.co.belrato.waug.model.renew.tickets

import com.google.gson.annotations.SerializedName

class TicketInfoModel {
    var title: String = ""
    val fields = ArrayList<TicketInfoFieldModel>()

    @SerializedName("repeat_fields")
    val repeatFields = ArrayList<ArrayList<TicketInfoFieldModel>>()
}
