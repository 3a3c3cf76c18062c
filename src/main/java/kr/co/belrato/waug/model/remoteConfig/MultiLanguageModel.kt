package kr.co.belrato.waug.model.remoteConfig

import java.util.Locale

class MultiLanguageModel {
    var ko = ""
    var en = ""
    var ja = ""

    // The same text as getContent(), as a property; its JVM name is kept apart from getContent()
    val content: String
        @JvmName("content") get() = getContent()

    fun getContent(): String {
        return Locale.getDefault().language.let {
            // Only Korean and Japanese have their own field; every other language falls back to
            // en.
            when (it) {
                Locale.KOREA.language -> ko
                Locale.JAPAN.language -> ja
                else -> en
            }
        }
    }
}
