/*
 * Models an Adyen payment reply: a status string and an optional data block with the result code,
 * an optional redirect URL and optional 3DS2 fingerprint and challenge tokens.
 */
package kr.co.belrato.waug.model.payments

import com.google.gson.annotations.SerializedName

class AdyenResponse {
    var status = ""
    var data: AdyenDataModel? = null

    inner class AdyenDataModel {
        var resultCode = ""
        var redirect: AdyenRedirectModel? = null
        var authentication: AdyenAuthenticationModel? = null

        inner class AdyenRedirectModel {
            var url = ""
        }

        inner class AdyenAuthenticationModel {
            /**
             * Gson reads this name as one literal JSON key, dots included, not as a path into a
             * nested threeds2 object.
             */
            @SerializedName("threeds2.fingerprintToken")
            var fingerprintToken = ""

            @SerializedName("threeds2.challengeToken")
            var challengeToken = ""
        }
    }
}
