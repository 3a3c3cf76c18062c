/*
 * Holds one string per language and returns the one for the device's default language, with
 * English as the fallback.
 */
package kr.co.belrato.core.model.firebase.remoteConfig

import java.io.Serializable
import java.util.Locale

data class MultiLanguageDTO(
    val ko: String = "",
    val en: String = "",
    val ja: String = ""
): Serializable {
    // Text for the default locale's language, English otherwise
    val content: String
        get() {
            // The locale is read on each access, so changing the default locale after construction
            // changes the result.
            return when (Locale.getDefault().language) {
                Locale.KOREA.language -> ko
                Locale.JAPAN.language -> ja
                else -> en
            }
        }
}
