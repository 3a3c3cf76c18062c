// Stand-in for the Channel.io SDK's old fetch state (com.dordavel.channel.plugin.android.enumerate.FetchState),
// which the registry does not serve and the tree does not hold (LoadState.kt maps it).
package com.dordavel.channel.plugin.android.enumerate

enum class FetchState { LOADING, COMPLETE, FAILED, EMPTY }
