/*
 * Holds the date title of the no-interest installment period.
 */
package kr.co.belrato.waug.model.renew.credits

import com.google.gson.annotations.SerializedName

class NoInterestInstallmentPeridModel {

    @SerializedName("date_title") var dateTitle : String = ""

}
