package push

import android.content.Context
import app.push.PushHelper

/** The marketing push a member accepts or declines: the device's subscription kept by [PushHelper]. */
class MarketingPushManager private constructor() {

    fun onPushAccepted(context: Context) {
        PushHelper.getInstance().register(context)
    }

    fun onPushDeclined() {
        PushHelper.getInstance().unregister()
    }

    companion object {
        private val instance = MarketingPushManager()

        fun getInstance(): MarketingPushManager = instance
    }
}
