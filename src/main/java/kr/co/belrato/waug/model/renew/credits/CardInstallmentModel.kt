/*
 * Holds one card installment option parsed by Gson; missing JSON keys keep empty-string defaults.
 */
package kr.co.belrato.waug.model.renew.credits

import com.google.gson.annotations.SerializedName

class CardInstallmentModel {

    @SerializedName("installment_no") var installmentNo    : String = ""
    @SerializedName("installment_name") var installmentName  : String = ""

}
