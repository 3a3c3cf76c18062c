// Stand-in for the Channel.io SDK's messenger user (com.dordavel.channel.plugin.android.model.rest.User),
// which the registry does not serve and the tree does not hold: profile values by key, and the
// subscription flags. A profile key is qualified once it holds a non-blank value.
package com.dordavel.channel.plugin.android.model.rest

data class User(
    val profile: Map<String, Any?>? = null,
    val unsubscribeTexting: Boolean = false,
    val unsubscribeEmail: Boolean = false
) {
    fun isQualified(key: String): Boolean = profile?.get(key)?.toString()?.isNotBlank() == true
}
