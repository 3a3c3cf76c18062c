// Stand-in for the Channel.io SDK's Gson holder (com.dordavel.channel.plugin.android.util.ParseUtils),
// which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object ParseUtils {
    private val gson: Gson by lazy { GsonBuilder().create() }

    @JvmStatic
    fun getCustomGson(): Gson = gson
}
