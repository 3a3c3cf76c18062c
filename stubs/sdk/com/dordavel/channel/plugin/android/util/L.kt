// Stand-in for the Channel.io SDK's logger (com.dordavel.channel.plugin.android.util.L), which the
// registry does not serve and the tree does not hold: Android's log under the SDK's tag.
package com.dordavel.channel.plugin.android.util

import android.util.Log

object L {
    private const val TAG = "ChannelIO"

    @JvmStatic
    fun e(message: String?) {
        Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun i(message: String?) {
        Log.i(TAG, message.toString())
    }
}
