// Stand-in for the Channel.io SDK's server clock helper (com.dordavel.channel.plugin.android.util.TimeUtils),
// which the registry does not serve and the tree does not hold. It keeps the offset between the
// server's clock (from a response's Date header) and the device's.
package com.dordavel.channel.plugin.android.util

object TimeUtils {
    @Volatile
    private var serverTimeOffset = 0L

    @JvmStatic
    fun syncServerTime(serverTime: Long) {
        serverTimeOffset = serverTime - System.currentTimeMillis()
    }
}
