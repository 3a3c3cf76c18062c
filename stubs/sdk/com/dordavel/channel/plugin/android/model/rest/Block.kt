// Stand-in for the Channel.io SDK's message block (com.dordavel.channel.plugin.android.model.rest.Block),
// which the registry does not serve and the tree does not hold: a text, code or bullets block.
package com.dordavel.channel.plugin.android.model.rest

class Block(
    val type: String,
    val formattedSpanMessage: CharSequence? = null,
    val blocks: List<Block>? = null
)
