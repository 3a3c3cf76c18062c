// Stand-in for the Channel.io SDK's preference keeper (com.dordavel.channel.plugin.android.global.PrefSupervisor),
// which the registry does not serve and the tree does not hold. It writes the messenger options to
// the SDK's shared preferences.
package com.dordavel.channel.plugin.android.global

import android.content.Context

object PrefSupervisor {
    private const val PREFS = "ch_plugin_prefs"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun setTranslateOption(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("translate_option", enabled).apply()
    }

    @JvmStatic
    fun setPopupAlarm(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("popup_alarm", enabled).apply()
    }
}
