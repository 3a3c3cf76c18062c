package kr.co.belrato.waug.util

import android.content.Context
import settings2.LocaleHelper

/**
 * The language and currency settings as the older XML screens read them: codes such as "ko_KR" and
 * "KRW", from the stored setting or, while none is stored, from the device locale.
 */
object CurrencyHelper {
    /** The "lang_COUNTRY" language code, e.g. "ko_KR". */
    fun getLocale(context: Context): String = LocaleHelper.getLanguageCode(context)

    /** The currency code, e.g. "KRW". */
    fun getCurrency(context: Context): String = LocaleHelper.getCurrencyCode(context)

    /** The currency code under the name the review and payment rows read it by. */
    fun currencyCode(context: Context): String = LocaleHelper.getCurrencyCode(context)

    /** The "lang_COUNTRY" language code under the name the web screens' locale cookie reads it by. */
    fun localeCodeString(context: Context): String = LocaleHelper.getLanguageCode(context)

    /** The language code under the name the older date-range reserve details read it by. */
    fun locale(context: Context): String = LocaleHelper.getLanguageCode(context)

    /** Same as [getLocale]: the "lang_COUNTRY" code the payment pages take as locale_code. */
    fun getLocaleCode(context: Context): String = LocaleHelper.getLanguageCode(context)
    /** [getCurrency] under the names other screens read it by. */
    fun getCurrencyCode(context: Context): String = LocaleHelper.getCurrencyCode(context)

    fun getCode(context: Context): String = LocaleHelper.getCurrencyCode(context)

    /** [getCurrency] under the name the order coupon screen reads it by. */
    fun currencyCodeOf(context: Context): String = LocaleHelper.getCurrencyCode(context)

    /** [getLocale] under the name the language setting screen reads it by. */
    fun getLanguage(context: Context): String = LocaleHelper.getLanguageCode(context)

    /** Stores [language] as the language setting (see LocaleHelper.setLanguage). */
    fun setLanguage(context: Context, language: String) = LocaleHelper.setLanguage(context, language)

    /** Stores [currency] as the currency setting. */
    fun setCurrency(context: Context, currency: String) = LocaleHelper.setCurrency(context, currency)

    /** [setCurrency] under the name the older currency screen calls it by. */
    fun setCurrencyCode(context: Context, currency: String) = LocaleHelper.setCurrency(context, currency)
}
