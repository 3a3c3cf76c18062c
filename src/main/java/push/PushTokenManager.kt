package push

import android.content.Context
import app.push.PushHelper
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The device's push registration: the FCM token (created on register, deleted on unregister) and
 * whether notifications are received (the push topic subscription kept by [PushHelper]).
 */
class PushTokenManager private constructor() {

    @Suppress("UNUSED_PARAMETER")
    fun registerToken(context: Context) {
        val messaging = FirebaseMessaging.getInstance()
        messaging.isAutoInitEnabled = true
        // Asks FCM for the token, which creates one when the device has none.
        messaging.token
    }

    fun unregisterToken() {
        val messaging = FirebaseMessaging.getInstance()
        messaging.isAutoInitEnabled = false
        messaging.deleteToken()
    }

    fun enableNotifications(context: Context) {
        PushHelper.getInstance().register(context)
    }

    fun disableNotifications() {
        PushHelper.getInstance().unregister()
    }

    companion object {
        private val instance = PushTokenManager()

        fun getInstance(): PushTokenManager = instance
    }
}
