// Stand-in for the Channel.io SDK's intent helper (com.dordavel.channel.plugin.android.util.IntentUtils),
// which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.util

import android.app.Activity
import android.content.Intent

object IntentUtils {
    @JvmStatic
    fun setNextActivity(activity: Activity, target: Class<out Activity>): NextActivity = NextActivity(activity, Intent(activity, target))

    class NextActivity(private val activity: Activity, private val intent: Intent) {
        fun startActivity() {
            activity.startActivity(intent)
        }
    }
}
