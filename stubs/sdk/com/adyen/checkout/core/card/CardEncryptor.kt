// Stand-in for the card encryptor of Adyen Checkout 2.x (com.adyen.checkout:core-card,
// com.adyen.checkout.core.card.CardEncryptor), which the registry does not serve.
package com.adyen.checkout.core.card

import java.util.Date
import java.util.concurrent.Callable

/** Encrypts a card with the merchant's client-side-encryption public key. */
interface CardEncryptor {
    /** The encryption runs when the returned Callable is called; a bad key or card throws there. */
    fun encryptFields(card: Card, generationTime: Date, publicKey: String): Callable<EncryptedCard>
}
