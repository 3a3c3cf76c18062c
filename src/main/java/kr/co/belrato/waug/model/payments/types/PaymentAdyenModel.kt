/*
 * Builds the JSON request body for a card payment. The order fields come from PaymentInfoModel,
 * and the card fields come from an EncryptedCard made by Adyen's client-side encryption library.
 */
package kr.co.belrato.waug.model.payments.types

import com.adyen.checkout.cse.EncryptedCard
import com.google.gson.JsonObject

class PaymentAdyenModel(
    orderNum: String,
    usePoint: Double,
    couponCode: String?,
    val cardNumber: String,
    val expiryDate: String,
    val cvc: String,
    val holderName: String,
    val currencyId: String
) : PaymentInfoModel(orderNum, usePoint, couponCode) {

    fun toBody(encryptedCard: EncryptedCard) : JsonObject {
        val body = JsonObject()
        body.addProperty("orderNum", orderNum)
        body.addProperty("usePoint", usePoint)
        // A null couponCode is left out of the body rather than sent as JSON null.
        if (couponCode != null)
            body.addProperty("couponCode", couponCode)

        // Each encrypted value is added only if the encryptor produced it, so any missing value
        // becomes an absent key.
        encryptedCard.encryptedCardNumber?.also {
            body.addProperty("encryptedCardNumber", it)
        }
        encryptedCard.encryptedExpiryMonth?.also {
            body.addProperty("encryptedExpiryMonth", it)
        }
        encryptedCard.encryptedExpiryYear?.also {
            body.addProperty("encryptedExpiryYear", it)
        }
        encryptedCard.encryptedSecurityCode?.also {
            body.addProperty("encryptedSecurityCode", it)
        }

        body.addProperty("holderName", holderName)
        // payMethod and userAgent are fixed, whatever the instance holds.
        body.addProperty("payMethod", "ipn")
        body.addProperty("userAgent", "Android")
        body.addProperty("currencyId", currencyId)
        return body
    }
}
