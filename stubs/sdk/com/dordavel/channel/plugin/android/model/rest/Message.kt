// Stand-in for the Channel.io SDK's chat message (com.dordavel.channel.plugin.android.model.rest.Message),
// which the registry does not serve and the tree does not hold: who wrote it (person type and id)
// and its blocks.
package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.extension.toSinglePlainText

class Message(
    val chatId: String,
    val id: String,
    val personType: String,
    val personId: String?,
    val blocks: List<Block> = emptyList()
) {
    fun getPlainText(): String = blocks.toSinglePlainText()
}
