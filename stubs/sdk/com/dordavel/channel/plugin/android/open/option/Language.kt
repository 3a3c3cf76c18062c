// Stand-in for the Channel.io SDK's messenger language option (com.dordavel.channel.plugin.android.open.option.Language),
// which the registry does not serve and the tree does not hold: the languages the messenger offers,
// by their codes.
package com.dordavel.channel.plugin.android.open.option

enum class Language(val code: String) {
    ENGLISH("en"),
    KOREAN("ko"),
    JAPANESE("ja")
}
