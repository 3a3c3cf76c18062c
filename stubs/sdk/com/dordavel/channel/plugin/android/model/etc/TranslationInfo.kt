// Stand-in for the Channel.io SDK's message translation (com.dordavel.channel.plugin.android.model.etc.TranslationInfo),
// which the registry does not serve and the tree does not hold: a message's translated blocks in one
// language, stored under the key of chat, message and language.
package com.dordavel.channel.plugin.android.model.etc

import com.dordavel.channel.plugin.android.enumerate.TranslationState
import com.dordavel.channel.plugin.android.model.rest.Block

class TranslationInfo(val state: TranslationState, val blocks: List<Block>) {
    companion object {
        @JvmStatic
        fun createKey(chatId: String, messageId: String, language: String): String = "$chatId:$messageId:$language"
    }
}
