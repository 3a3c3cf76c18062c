// Stand-in for the Channel.io SDK's messenger language (com.dordavel.channel.plugin.android.model.rest.Language),
// which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.model.rest

class Language(val code: String, val localizedName: String)
