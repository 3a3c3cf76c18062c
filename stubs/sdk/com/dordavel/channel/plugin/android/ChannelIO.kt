// Stand-in for the Channel.io chat SDK's entry point (io.channel:plugin-android, imported here as
// com.dordavel.channel.plugin.android.ChannelIO), which the registry does not serve and whose class
// is not among the SDK sources in the tree. It keeps the application context and the last boot
// configuration in memory; there is no chat backend, so once booted the messenger is a stand-in screen
// that shows whom the chat was booted for.
package com.dordavel.channel.plugin.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.dordavel.channel.plugin.android.activity.messenger.MessengerActivity
import com.dordavel.channel.plugin.android.open.config.BootConfig

object ChannelIO {
    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var bootConfig: BootConfig? = null

    @JvmStatic
    fun initialize(application: Application) {
        appContext = application.applicationContext
    }

    @JvmStatic
    fun getAppContext(): Context? = appContext

    /** Booting needs initialize first, as in the SDK; before it the call is ignored. */
    @JvmStatic
    fun boot(bootConfig: BootConfig) {
        if (appContext == null) return
        this.bootConfig = bootConfig
    }

    @JvmStatic
    fun showMessenger(activity: Activity) {
        val config = bootConfig ?: return
        activity.startActivity(Intent(activity, MessengerActivity::class.java)
            .putExtra(MessengerActivity.EXTRA_MEMBER_ID, config.memberId)
            .putExtra(MessengerActivity.EXTRA_NAME, config.profile?.get("name") as String?))
    }
}
