// Stand-in for the card model of Adyen Checkout 2.x (com.adyen.checkout:core-card,
// com.adyen.checkout.core.card.Card), which the registry does not serve; 4.8.0 (served) has
// com.adyen.checkout.cse.UnencryptedCard instead, which CardEncryptorImpl uses to encrypt.
package com.adyen.checkout.core.card

/** The plain card data, entered by the shopper, that CardEncryptor turns into an EncryptedCard. */
class Card private constructor(
    val number: String?,
    val expiryMonth: Int?,
    val expiryYear: Int?,
    val securityCode: String?
) {
    class Builder {
        private var number: String? = null
        private var expiryMonth: Int? = null
        private var expiryYear: Int? = null
        private var securityCode: String? = null

        fun setNumber(number: String): Builder = apply { this.number = number }

        /** [month] 1-12 and the four-digit [year]. */
        fun setExpiryDate(month: Int, year: Int): Builder = apply {
            expiryMonth = month
            expiryYear = year
        }

        fun setSecurityCode(securityCode: String): Builder = apply { this.securityCode = securityCode }

        fun build(): Card = Card(number, expiryMonth, expiryYear, securityCode)
    }
}
