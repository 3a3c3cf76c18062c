/*
 * A ticket title, read from the good_title key, plus its list of options.
 */
package kr.co.belrato.waug.model.renew.orders

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TicketModel {

    /**
     * 티켓 이름
     */
    @SerializedName("good_title")
    var goodTitle: String = ""

    /**
     * Starts empty; each entry is a TicketOptionModel.
     */
    val options: ArrayList<TicketOptionModel> = arrayListOf()

}
