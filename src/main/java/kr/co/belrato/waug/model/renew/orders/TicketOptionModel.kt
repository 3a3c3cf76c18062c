/*
 * Describes one ticket option: a title, a time slot text read from timeslot_text, and a list of
 * categories, each a title with a count.
 */
package kr.co.belrato.waug.model.renew.orders

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TicketOptionModel {

    /**
     * Option 이름
     */
    var title: String = ""

    /**
     * 시간 타이틀
     */
    @SerializedName("timeslot_text")
    var timeSlotText: String = ""

    /**
     * category 목록
     */
    var category: ArrayList<TicketOptionCategoryModel> = arrayListOf()

}
