package kr.co.belrato.core.common.utils

import java.util.Locale

/**
 * The app's supported locales and each language's default currency (the same rules as
 * settings2.LocaleHelper, for callers that have a language string instead of a Context).
 */
object LocaleUtils {

    /** "ja_JP" gives "JPY"; a language not listed gives "USD". */
    fun defaultCurrency(language: String): String =
        when (language) {
            Locale.KOREA.toString() -> "KRW"
            Locale.JAPAN.toString() -> "JPY"
            "en_HK" -> "HKD"
            "en_SG" -> "SGD"
            "en_PH" -> "PHP"
            else -> "USD"
        }

    /** Korean, Japanese or English, in one of the supported countries. */
    fun isSupported(locale: Locale): Boolean =
        when (locale.language) {
            Locale.KOREA.language,
            Locale.JAPAN.language,
            Locale.US.language,
                -> locale.country in listOf(
                    Locale.KOREA.country,
                    Locale.JAPAN.country,
                    Locale.US.country,
                    "HK",
                    "SG",
                    "PH",
                )

            else -> false
        }
}
