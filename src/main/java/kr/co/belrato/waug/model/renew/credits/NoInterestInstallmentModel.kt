/*
 * Holds one no-interest installment entry; contents and note map to same-named JSON keys.
 */
package kr.co.belrato.waug.model.renew.credits

import com.google.gson.annotations.SerializedName

class NoInterestInstallmentModel {

    @SerializedName("card_name")    var cardName : String = ""
    var contents:String = ""
    var note:String = ""

}
