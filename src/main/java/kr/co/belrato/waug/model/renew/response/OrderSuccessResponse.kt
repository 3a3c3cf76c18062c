/*
 * Top-level order result that pairs one order_info object with a ticket_list of TicketModel
 * entries, each holding options and their categories.
 */
package kr.co.belrato.waug.model.renew.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import kr.co.belrato.waug.model.renew.orders.OrderSuccessInfoModel
import kr.co.belrato.waug.model.renew.orders.TicketModel

class OrderSuccessResponse {

    @SerializedName("order_info")
    val orderInfo: OrderSuccessInfoModel = OrderSuccessInfoModel()

    /**
     * Empty until filled from ticket_list.
     */
    @SerializedName("ticket_list")
    val ticketList: ArrayList<TicketModel> = arrayListOf()

}
