/*
 * Stores the theme, language and currency settings in PreferenceUtil under fixed keys. The theme
 * is kept as an int that defaults to SYSTEM and is mapped back through ThemeMode.fromValue, and
 * observeThemeMode emits it as a Flow. Reading the language moves short legacy codes to locale
 * strings and writes the result back. The currency falls back to one derived from the resolved
 * language tag, so getCurrencyCode depends on getLanguageTag.
 */
package app.settings

import app.preference.PreferenceUtil
import app.contract.WaugPreference
import app.booking.model.ThemeMode
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AppSettingsStore @Inject constructor(
    private val preferenceUtil: PreferenceUtil
) : WaugPreference {
    override fun observeThemeMode(): Flow<ThemeMode> {
        return preferenceUtil.observeInt("WAUG_THEME_MODE", ThemeMode.SYSTEM.value).map { ThemeMode.fromValue(it) }
    }

    override fun getThemeMode(): ThemeMode {
        val value = preferenceUtil.getInt("WAUG_THEME_MODE", ThemeMode.SYSTEM.value)
        return ThemeMode.fromValue(value)
    }

    override fun setThemeMode(mode: ThemeMode) {
        preferenceUtil.setInt("WAUG_THEME_MODE", mode.value)
    }

    override fun getLanguageTag(): String {
        // A missing value is treated as an empty string, which means nothing has been chosen yet.
        val saved = preferenceUtil.getString("WAUG_LANGUAGE_SETTING") ?: ""
        // Older language codes are migrated to locale strings
        val legacyMapped = when (saved) {
            "ko" -> Locale.KOREA.toString()
            "en" -> Locale.US.toString()
            "en-hk" -> "en_HK"
            "en-sg" -> "en_SG"
            "en-ph" -> "en_PH"
            else -> saved
        }

        // This write-back happens on every call, even when the value is unchanged or empty. A
        // saved "ko" is stored as "ko_KR" after the first read.
        preferenceUtil.setString("WAUG_LANGUAGE_SETTING", legacyMapped)

        // The device-locale fallback below is returned but never saved.
        if (legacyMapped.isNotEmpty()) {
            return legacyMapped
        }

        val defaultLocale = Locale.getDefault()
        // The language and country are checked separately. A device locale of ja_JP gives "ja_JP",
        // ko_US also passes, and de_DE falls back to "en_US".
        return if (isSupportedLocale(defaultLocale)) {
            defaultLocale.toString()
        } else {
            Locale.US.toString()
        }
    }

    override fun getCurrencyCode(): String {
        val saved = preferenceUtil.getString("WAUG_CURRENCY_SETTING") ?: ""
        if (saved.isNotEmpty()) return saved

        // Calling getLanguageTag here also triggers its legacy write-back.
        return currencyForLocale(getLanguageTag())
    }

    private fun isSupportedLocale(locale: Locale): Boolean {
        val supportedLanguage =
            locale.language == Locale.KOREA.language ||
                locale.language == Locale.JAPAN.language ||
                locale.language == Locale.US.language
        return supportedLanguage && isSupportedCountry(locale)
    }

    private fun isSupportedCountry(locale: Locale): Boolean {
        val country = locale.country
        return country == Locale.KOREA.country ||
            country == Locale.JAPAN.country ||
            country == Locale.US.country ||
            country == "HK" ||
            country == "SG" ||
            country == "PH"
    }

    /**
     * For example, "ja_JP" maps to "JPY", while "en_US" or any unlisted tag maps to "USD".
     */
    private fun currencyForLocale(tag: String): String = when (tag) {
        Locale.KOREA.toString() -> "KRW"
        Locale.JAPAN.toString() -> "JPY"
        "en_HK" -> "HKD"
        "en_SG" -> "SGD"
        "en_PH" -> "PHP"
        else -> "USD"
    }
}
