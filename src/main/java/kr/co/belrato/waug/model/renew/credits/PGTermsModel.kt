/*
 * Holds one PG terms entry; contents is read under its field name.
 */
package kr.co.belrato.waug.model.renew.credits

import com.google.gson.annotations.SerializedName

class PGTermsModel {

    @SerializedName("terms_name") var termsName: String = ""
    var contents: String = ""

}
