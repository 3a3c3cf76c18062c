package push

import android.content.Context

/** The marketing push a member accepts or declines: the notifications [PushTokenManager] turns on and off. */
class MarketingPushManager private constructor() {

    fun onPushAccepted(context: Context) = PushTokenManager.getInstance().enableNotifications(context)

    fun onPushDeclined() = PushTokenManager.getInstance().disableNotifications()

    companion object {
        private val instance = MarketingPushManager()

        fun getInstance(): MarketingPushManager = instance
    }
}
