/*
 * Carries a phone verification request and converts it to a Gson JsonObject.
 */
package kr.co.belrato.waug.model.internal.members.phones

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class RequestPhoneAuthModel {
    var countryCode: Int = 0
    var nationalNumber: String = ""
    var retryCount: Int = 0
    var locale: String = ""
    var platform: String = "ANDROID"

    /**
     * Round-trips through a JSON string; platform goes out as ANDROID unless reassigned.
     */
    fun toJsonObject(): JsonObject = JsonParser.parseString(Gson().toJson(this)).asJsonObject
}
