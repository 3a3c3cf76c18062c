/*
 * Turns currency codes and locale strings into localized display text by looking each key up in a
 * fixed map of resource ids and resolving the id with stringResource. Because resolving needs
 * composition, both lookups must be called from a composable. A key missing from a map yields an
 * empty string, not an error.
 */
package settings.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.Locale
import resources.IconResources

object CurrencyAndLanguageUtils {

    /**
     * Keys are uppercase ISO 4217 codes and the lookup is an exact, case-sensitive match, so "usd"
     * finds no entry.
     */
    val currencyResIds = mapOf(
        "USD" to IconResources.currencyUsd,
        "SGD" to IconResources.currencySgd,
        "KRW" to IconResources.currencyKrw,
        "JPY" to IconResources.currencyJpy,
        "PHP" to IconResources.currencyPhp,
        "HKD" to IconResources.currencyHkd,
        "TWD" to IconResources.currencyTwd,
        "AED" to IconResources.currencyAed,
        "AUD" to IconResources.currencyAud,
        "CAD" to IconResources.currencyCad,
        "CHF" to IconResources.currencyChf,
        "CNY" to IconResources.currencyCny,
        "EUR" to IconResources.currencyEur,
        "GBP" to IconResources.currencyGbp,
        "IDR" to IconResources.currencyIdr,
        "INR" to IconResources.currencyInr,
        "MOP" to IconResources.currencyMop,
        "MYR" to IconResources.currencyMyr,
        "NZD" to IconResources.currencyNzd,
        "RUB" to IconResources.currencyRub,
        "THB" to IconResources.currencyThb,
        "VND" to IconResources.currencyVnd,
    )

    /**
     * Keys follow the Locale.toString() form of language and country joined by an underscore, e.g.
     * Locale.US gives "en_US" and Locale.KOREA gives "ko_KR", so the literal entries must use that
     * same format.
     */
    val languageResIds = mapOf(
        Locale.US.toString() to IconResources.languageEnUs,
        "en_HK" to IconResources.languageEnHk,
        "en_SG" to IconResources.languageEnSg,
        "en_PH" to IconResources.languageEnPh,
        Locale.KOREA.toString() to IconResources.languageKoKr,
        Locale.JAPAN.toString() to IconResources.languageJaJp,
    )

    @Composable
    fun getCurrencyValue(key: String): String {
        // An unknown key makes the map lookup null, so stringResource is skipped and orEmpty
        // returns "".
        return currencyResIds[key]?.let { stringResource(it) }.orEmpty()
    }

    @Composable
    fun getLanguageValue(key: String): String {
        return languageResIds[key]?.let { stringResource(it) }.orEmpty()
    }
}
