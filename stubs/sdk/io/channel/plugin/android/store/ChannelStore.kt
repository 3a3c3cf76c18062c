// Stand-in for the Channel.io SDK's channel store (io.channel.plugin.android.store.ChannelStore), which
// the registry does not serve and the tree does not hold. It holds the booted channel; none until one is set.
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Channel

class ChannelStore private constructor() {
    val channelState = StoreState<Channel?>(null)

    companion object {
        private val instance = ChannelStore()

        @JvmStatic
        fun get(): ChannelStore = instance
    }
}
