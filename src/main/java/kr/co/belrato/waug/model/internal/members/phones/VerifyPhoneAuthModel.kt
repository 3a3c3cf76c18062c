/*
 * Carries the code entered for a phone verification, with its authUuid and locale, and converts it
 * to a Gson JsonObject.
 */
package kr.co.belrato.waug.model.internal.members.phones

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class VerifyPhoneAuthModel {
    var authUuid: String = ""
    var inputCode: String = ""
    var locale: String = ""

    fun toJsonObject(): JsonObject = JsonParser.parseString(Gson().toJson(this)).asJsonObject
}
