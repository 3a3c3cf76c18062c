/*
 * Holds one text in Korean, English and Japanese, and picks one by the JVM default locale.
 */
package kr.co.belrato.core.firebase.model

import java.util.Locale

data class MultiLanguage(
    val ko: String = "",
    val en: String = "",
    val ja: String = ""
) {
    fun getContent(): String {
        // Only the language is compared, not the region, and any language other than Korean or
        // Japanese falls back to English.
        return when (Locale.getDefault().language) {
            Locale.KOREA.language -> ko
            Locale.JAPAN.language -> ja
            else -> en
        }
    }
}
