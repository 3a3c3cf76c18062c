/*
 * Gson-mapped voucher option: a title, time-slot text and the category counts that
 * VoucherModel.optionString renders.
 */
package kr.co.belrato.waug.model.renew.voucher

import com.google.gson.annotations.SerializedName

class OptionsModel {
    var title: String? = null

    @SerializedName("timeslot_text")
    var timeSlotText: String? = null
    val category: ArrayList<VoucherCategoryModel> = ArrayList()
}
