/*
 * Holds placeholder message lists for Korean, English and Japanese, plus a delay, and returns the
 * list that matches the device's default language.
 */
package kr.co.belrato.core.model.firebase.remoteConfig

import java.util.Locale

data class MainHomeSearchPlaceHolderMessageDTO(
    val messages: Messages = Messages(),
    val delay: Long = 3000
) {
    data class Messages(
        val ko: List<String> = emptyList(),
        val en: List<String> = emptyList(),
        val ja: List<String> = emptyList()
    )
    // Messages for the default locale's language, English otherwise
    val localizedMessages: List<String>
        get() {
            /**
             * Only the language code is compared, so Korean from any region selects ko. Any other
             * language, such as French, gets en, which is empty unless provided.
             */
            return when (Locale.getDefault().language) {
                Locale.KOREA.language -> messages.ko
                Locale.JAPAN.language -> messages.ja
                else -> messages.en
            }
        }
}
