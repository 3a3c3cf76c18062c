/*
 * Reads language, currency, token, member id and latitude from WaugPreferenceManager and fills in
 * defaults for empty keys. An empty currency is derived from the resolved language, so reading the
 * currency also runs the language lookup and its write-back.
 */
package kr.co.belrato.core.preference.data

import java.util.Locale
import javax.inject.Inject
import kr.co.belrato.core.common.utils.LocaleUtils
import kr.co.belrato.core.preference.WaugPreferenceManager
import preference.WaugPreference

class WaugPreferenceImpl @Inject constructor(private val preferenceUtil: WaugPreferenceManager) : WaugPreference {
    companion object {
        private const val WAUG_LANGUAGE_SETTING = "WAUG_LANGUAGE_SETTING"
        private const val WAUG_CURRENCY_SETTING = "WAUG_CURRENCY_SETTING"
        private const val WAUG_AUTH_TOKEN = "WAUG_AUTH_TOKEN"
        private const val WAUG_MEMBER_ID = "WAUG_MEMBER_ID"
        private const val WAUG_LATITUDE = "WAUG_LATITUDE"
    }

    override fun getCurrentCurrency(): String {
        // The local named language holds the stored currency code.
        val language = preferenceUtil[WAUG_CURRENCY_SETTING] ?: ""
        return if (language.isEmpty()) {
            LocaleUtils.defaultCurrency(getCurrentLanguage())
        } else {
            language
        }
    }

    override fun getCurrentLanguage(): String {
        var language = preferenceUtil[WAUG_LANGUAGE_SETTING] ?: ""
        language =
            when (language) {
                "ko" -> Locale.KOREA.toString()
                "en" -> Locale.US.toString()
                "en-ph" -> "en_PH"
                "en-hk" -> "en_HK"
                "en-sg" -> "en_SG"
                else -> language
            }
        // Short codes are rewritten in storage, so "ko" becomes "ko_KR" and "en-sg" becomes
        // "en_SG". An empty value is written back as empty.
        preferenceUtil.put(WAUG_LANGUAGE_SETTING, language)
        return if (language.isEmpty()) {
            // This fallback is returned but not stored, so it is worked out again on each call
            // while the key stays empty.
            val locale = Locale.getDefault()
            if (LocaleUtils.isSupported(locale)) {
                locale.toString()
            } else {
                Locale.US.toString()
            }
        } else {
            language
        }
    }

    override fun accessToken(): String = preferenceUtil[WAUG_AUTH_TOKEN] ?: ""

    override fun getMemberId(): String = preferenceUtil[WAUG_MEMBER_ID] ?: ""

    /**
     * A missing or non-numeric value gives null.
     */
    override fun latitude(): Double? = preferenceUtil[WAUG_LATITUDE]?.toDoubleOrNull()
}
