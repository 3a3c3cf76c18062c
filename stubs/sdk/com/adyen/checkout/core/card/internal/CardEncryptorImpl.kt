// Stand-in for Adyen Checkout 2.x's encryptor (com.adyen.checkout:core-card,
// com.adyen.checkout.core.card.internal.CardEncryptorImpl), which the registry does not serve.
// It encrypts for real with the served 4.8.0 library (com.adyen.checkout.cse.CardEncrypter).
package com.adyen.checkout.core.card.internal

import com.adyen.checkout.core.card.Card
import com.adyen.checkout.core.card.CardEncryptor
import com.adyen.checkout.core.card.EncryptedCard
import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.UnencryptedCard
import java.util.Date
import java.util.concurrent.Callable

class CardEncryptorImpl : CardEncryptor {
    override fun encryptFields(card: Card, generationTime: Date, publicKey: String): Callable<EncryptedCard> =
        Callable {
            val unencrypted = UnencryptedCard.Builder().apply {
                card.number?.let { setNumber(it) }
                if (card.expiryMonth != null && card.expiryYear != null) {
                    setExpiryMonth(String.format("%02d", card.expiryMonth))
                    setExpiryYear(card.expiryYear.toString())
                }
                card.securityCode?.let { setCvc(it) }
                setGenerationTime(generationTime)
            }.build()
            // Throws EncryptionException for a key that is not a valid Adyen public key.
            val encrypted = CardEncrypter.encryptFields(unencrypted, publicKey)
            EncryptedCard(
                encrypted.encryptedCardNumber,
                encrypted.encryptedExpiryMonth,
                encrypted.encryptedExpiryYear,
                encrypted.encryptedSecurityCode
            )
        }
}
