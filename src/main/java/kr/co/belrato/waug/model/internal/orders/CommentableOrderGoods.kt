/*
 * Describes one ordered item that can receive a comment, holding its ids, display titles, dates
 * and quantity, and builds its option summary line.
 */
package kr.co.belrato.waug.model.internal.orders

import android.app.Activity

import kr.co.belrato.waug.R

class CommentableOrderGoods {
    var goodsId: Long = 0
    var orderGoodsId: Long = 0
    var goodImg: String = ""
    var goodsTitle: String = ""
    var optionTitle: String = ""
    var optionItemTitle: String = ""
    var optionCount: Int = 0
    var timeSlotText: String = ""
    var useDate: String = ""
    var startDate: String = ""
    var endDate: String = ""
    var subject: String = ""
    var ticketIdx: Long = 0

    /**
     * With no time slot the result is "optionTitle\noptionItemTitle x optionCount", for example
     * "Adult\nTicket x 2". Otherwise the resource-formatted time slot is inserted after the title,
     * separated by a space.
     */
    fun getOptionString(activity: Activity): String{
        return if(timeSlotText.isEmpty())
            optionTitle + "\n" + optionItemTitle + " x " + optionCount
        else
            optionTitle + " " + activity.getString(R.string.term_timeslot_text, timeSlotText) + "\n" + optionItemTitle + " x " + optionCount
    }

}
