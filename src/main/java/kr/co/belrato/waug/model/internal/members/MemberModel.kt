/*
 * Holds a member's profile, phone, point and cart data; only the five @Expose fields go into the
 * upload JSON, and phone lookups prefer the authenticated number over memTel.
 */
package kr.co.belrato.waug.model.internal.members

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.Expose

open class MemberModel {

    @Expose
    var name = ""

    @Expose
    var email = ""

    @Expose
    var firstName = ""

    @Expose
    var lastName = ""

    @Expose
    var localeCode = ""

    var memberIdx: Long = 0
    var memberId: String = ""
    var profileImg: String = ""
    var blocked: Boolean = false
    var level: Int = 0

    var memTel: String = ""
    var countryIso = ""
    /**
     * -1 means no authenticated country code; isVerifiedPhone needs this set and a non-empty
     * national number.
     */
    var authenticatedCountryCode: Int = -1
    var authenticatedNationalNumber: String = ""

    var point: Double = 0.0
    var cartCount: Int = 0
    var chkOut: String = ""

    var isLastPage = false


    /**
     * Returns authenticatedNationalNumber when it is non-empty, otherwise memTel; getPhoneNumber
     * gives the same result.
     */
    fun getMobilePhoneNumber(): String {
        return if (this.authenticatedNationalNumber.isEmpty()) "${this.memTel}" else this.authenticatedNationalNumber
    }

    fun getPhoneNumber(): String {
        return if (this.authenticatedNationalNumber.isEmpty()) "${this.memTel}" else this.authenticatedNationalNumber
    }

    fun toUploadJsonObject(): JsonObject {
        return JsonParser.parseString(
            GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this)
        ).asJsonObject
    }

    fun isExistOldPhoneInfo(): Boolean {
        return this.memTel.isNotEmpty() && this.countryIso.isNotEmpty()
    }

    fun isKorean(): Boolean {
        // Either the stored ISO code or calling code 82 marks the member as Korean.
        return this.countryIso == "KR" || this.authenticatedCountryCode == 82
    }

    fun isVerifiedPhone(): Boolean {
        return this.authenticatedCountryCode != -1 && this.authenticatedNationalNumber.isNotEmpty()
    }
}
