/*
 * Country entry read through Gson, with phoneCode filled from the JSON key phonecode.
 */
package kr.co.belrato.waug.model

import com.google.gson.annotations.SerializedName

class CountryModel {
    @SerializedName("phonecode")
    var phoneCode : Int = 0
    var iso: String = ""
    var name: String = ""
}
