/*
 * Holds a payment result code and an action, and converts that action into the Adyen checkout
 * library's Action model.
 */
package kr.co.belrato.core.data.model.payments

import com.adyen.checkout.components.model.payments.response.Action
import com.google.gson.Gson
import org.json.JSONObject

data class PaymentAdyenDataDTO(
    val action: ActionDTO = ActionDTO(),
    val resultCode: String = ""
) {
    data class ActionDTO(
        val paymentData: String? = null,
        val paymentMethodType: String? = null,
        val authorisationToken: String? = null,
        val subtype: String? = null,
        val token: String? = null,
        val type: String? = null,
        val url: String? = null,
        val method: String? = null,
        val data: String? = null
    ) {
        /**
         * Serializes itself with Gson, which leaves out null fields by default, and passes the
         * resulting JSON to the library's Action deserializer.
         */
        fun toAdyenAction(): Action =
            Action.SERIALIZER.deserialize(JSONObject(Gson().toJson(this)))
    }

    companion object {
        const val AUTHORISED = "Authorised"
    }
}
