package app.booking.currency

import java.util.Currency
import java.util.Locale

/**
 * Symbols of ISO 4217 currency codes, e.g. "USD" gives "$", "KRW" gives "₩".
 */
object CurrencySymbols {

    private val symbols = mutableMapOf<String, String>()

    /** The code itself where the JDK knows no such currency. */
    fun getSymbol(currency: String): String = symbols.getOrPut(currency) {
        runCatching {
            Currency.getInstance(currency.uppercase(Locale.ROOT)).getSymbol(Locale.getDefault())
        }.getOrDefault(currency)
    }
}
