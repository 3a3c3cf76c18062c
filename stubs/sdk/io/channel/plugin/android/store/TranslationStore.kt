// Stand-in for the Channel.io SDK's translation store (io.channel.plugin.android.store.TranslationStore),
// which the registry does not serve and the tree does not hold. It holds message translations by
// TranslationInfo.createKey(chat, message, language).
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.etc.TranslationInfo
import java.util.concurrent.ConcurrentHashMap

class TranslationStore private constructor() {
    val translation = ConcurrentHashMap<String, TranslationInfo>()

    companion object {
        private val instance = TranslationStore()

        @JvmStatic
        fun get(): TranslationStore = instance
    }
}
