/*
 * Resolves the app's language and currency codes and keeps them in two process-wide fields that
 * start empty and are filled on first read. A read takes the stored preference first. If that is
 * empty, language falls back to the device locale and currency to one derived from the language.
 * setLanguage and setCurrency write both the field and the preference, so later reads skip
 * storage.
 */
package settings2

import android.content.Context
import android.os.Build
import java.util.Locale

object LocaleHelper {
    /**
     * Public and shared by every caller; an empty value means not loaded yet, so assigning an
     * empty string makes the next read reload from storage.
     */
    @JvmField
    var cachedLanguage = ""

    @JvmField
    var cachedCurrency = ""

    fun getLanguageCode(context: Context): String {
        if (cachedLanguage.isEmpty()) {
            cachedLanguage = AppPreferences.create(context).getLanguageSetting()
            if (cachedLanguage.isEmpty()) {
                cachedLanguage = getDeviceLocaleTag(context)
            }
        }
        return cachedLanguage
    }

    /** The language code under the name the activity detail view model reads it by. */
    fun getLanguage(context: Context): String = getLanguageCode(context)

    /** The currency code under the name the activity detail view model reads it by. */
    fun getCurrency(context: Context): String = getCurrencyCode(context)

    fun getCurrencyCode(context: Context): String {
        if (cachedCurrency.isEmpty()) {
            cachedCurrency = AppPreferences.create(context).getCurrencySetting()
            if (cachedCurrency.isEmpty()) {
                // Matches whole codes only: ko_KR gives KRW, but ko_JP or en_US fall through to
                // USD.
                cachedCurrency = when (getLanguageCode(context)) {
                    Locale.KOREA.toString() -> "KRW"
                    Locale.JAPAN.toString() -> "JPY"
                    "en_HK" -> "HKD"
                    "en_SG" -> "SGD"
                    "en_PH" -> "PHP"
                    else -> "USD"
                }
            }
        }
        return cachedCurrency
    }

    /**
     * A null context, or a locale failing isSupportedLocale, yields en_US. For example, fr_FR
     * becomes en_US, while ko_JP passes unchanged because language and country are checked
     * separately.
     */
    fun getDeviceLocaleTag(context: Context?): String {
        val locale = if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0]
            } else {
                @Suppress("DEPRECATION")
                context.resources.configuration.locale
            }
        } else {
            Locale.US
        }

        return if (isSupportedLocale(locale)) {
            locale.toString()
        } else {
            Locale.US.toString()
        }
    }

    fun isSupportedLocale(
        locale: Locale,
    ): Boolean {
        return when (locale.language) {
            Locale.KOREA.language,
            Locale.JAPAN.language,
            Locale.US.language,
                -> isSupportedCountry(locale.country)

            else -> false
        }
    }

    fun isSupportedCountry(
        country: String?,
    ): Boolean {
        return country == Locale.KOREA.country ||
                country == Locale.JAPAN.country ||
                country == Locale.US.country ||
                country == "HK" ||
                country == "SG" ||
                country == "PH"
    }

    fun getLocale(
        context: Context,
    ): Locale {
        // Expects a language_COUNTRY code with both parts, so ko_KR becomes Locale("ko", "KR").
        return getLanguageCode(context).split("_").let { Locale(it[0], it[1]) }
    }

    fun getCountryName(countryCode: String): String {
        // The name is given in the language of the JVM default locale.
        return Locale("", countryCode).displayCountry
    }

    fun setLanguage(
        context: Context,
        language: String,
    ) {
        cachedLanguage = language
        AppPreferences.create(context).setLanguageSetting(language)
        // Reloads currency from storage so a currency the user chose still wins. Only when none is
        // stored is it derived from the new language, which getLanguageCode returns from the field
        // just set.
        cachedCurrency = AppPreferences.create(context).getCurrencySetting()

        if (cachedCurrency.isEmpty()) {
            cachedCurrency = when (getLanguageCode(context)) {
                Locale.KOREA.toString() -> "KRW"
                Locale.JAPAN.toString() -> "JPY"
                "en_HK" -> "HKD"
                "en_SG" -> "SGD"
                "en_PH" -> "PHP"
                else -> "USD"
            }
        }
    }

    fun setCurrency(context: Context, currency: String) {
        cachedCurrency = currency
        AppPreferences.create(context).setCurrencySetting(currency)
    }
}
