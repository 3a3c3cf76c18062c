/*
 * Customer part of a voucher detail, with helpers that flatten its fields into display rows and
 * text.
 */
package kr.co.belrato.waug.model.renew.voucher.details

import com.google.gson.annotations.SerializedName

class VoucherDetailCustomerInfoModel {
    @SerializedName("good_title")
    var goodTitle = ""
    @SerializedName("visit_date")
    var visitDate = VoucherDetailLabelValueModel()
    var name = VoucherDetailLabelValueModel()
    var option = VoucherDetailLabelArrayModel()
    var passport = VoucherDetailLabelValueModel()
    var mobile = VoucherDetailLabelValueModel()
    @SerializedName("agency_code")
    var agencyCode = ""

    /**
     * Builds rows in the fixed order name, mobile, visit date, passport. Any row with an empty
     * value is dropped, even if its label is set. With no passport, three pairs come back.
     */
    fun getInfoList() : List<Pair<String, String>> {

        val list = listOf<Pair<String, String>>(
            Pair(name.label, name.value),
            Pair(mobile.label, mobile.value),
            Pair(visitDate.label, visitDate.value),
            Pair(passport.label, passport.value),
        )

        return list.filter { it.second.isNotEmpty() }
    }


    /**
     * Joins the option values with newlines and leaves none at the end. A newline is added only
     * once the builder holds text, so ["", "B"] gives "B".
     */
    fun getOptionValueString() : String {

        val stringBuilder = StringBuilder()

        for (item in option.value) {
            if(stringBuilder.isNotEmpty())
                stringBuilder.append("\n")

            stringBuilder.append(item)
        }

        return stringBuilder.toString()
    }
}
