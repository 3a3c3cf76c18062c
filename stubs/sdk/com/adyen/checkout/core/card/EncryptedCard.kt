// Stand-in for the encrypted card of Adyen Checkout 2.x (com.adyen.checkout:core-card,
// com.adyen.checkout.core.card.EncryptedCard), which the registry does not serve.
package com.adyen.checkout.core.card

/** The card fields encrypted for the payment request; a field the card did not have is null. */
class EncryptedCard(
    private val encryptedNumber: String?,
    private val encryptedExpiryMonth: String?,
    private val encryptedExpiryYear: String?,
    private val encryptedSecurityCode: String?
) {
    fun getEncryptedNumber(): String? = encryptedNumber

    fun getEncryptedExpiryMonth(): String? = encryptedExpiryMonth

    fun getEncryptedExpiryYear(): String? = encryptedExpiryYear

    fun getEncryptedSecurityCode(): String? = encryptedSecurityCode
}
