package kr.co.belrato.waug.util

import android.content.Context
import settings2.LocaleHelper

/** The pre-rewrite screens' language and currency settings: the app's stored ones ([LocaleHelper]). */
object LocaleUtil {
    /** The language alone ("en" of "en_US"), as the payment screens compare it. */
    @JvmStatic
    fun getLanguage(context: Context): String = LocaleHelper.getLanguageCode(context).substringBefore('_')

    @JvmStatic
    fun getLocaleCode(context: Context): String = LocaleHelper.getLanguageCode(context)

    @JvmStatic
    fun getCurrency(context: Context): String = LocaleHelper.getCurrencyCode(context)

    @JvmStatic
    fun setLocaleCode(context: Context, localeCode: String) = LocaleHelper.setLanguage(context, localeCode)

    @JvmStatic
    fun setCurrencyId(context: Context, currencyId: String) = LocaleHelper.setCurrency(context, currencyId)
}
