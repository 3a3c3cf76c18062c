// Stand-in for the Channel.io SDK's binder kinds (com.dordavel.channel.plugin.android.bind.BindAction),
// which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.bind

enum class BindAction { BIND_USER }
