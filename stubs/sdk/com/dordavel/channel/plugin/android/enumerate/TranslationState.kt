// Stand-in for the Channel.io SDK's message translation state
// (com.dordavel.channel.plugin.android.enumerate.TranslationState), which the registry does not serve
// and the tree does not hold.
package com.dordavel.channel.plugin.android.enumerate

enum class TranslationState { ORIGIN, TRANSLATED }
