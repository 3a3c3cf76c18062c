/*
 * One shared helper whose register and unregister add or remove the device's Firebase subscription
 * to the marketing topic.
 */
package app.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

/** Marketing push: registering subscribes the device's push token to the marketing topic. */
class PushHelper private constructor() {

    @Suppress("UNUSED_PARAMETER")
    fun register(context: Context) {
        FirebaseMessaging.getInstance().subscribeToTopic(MARKETING_TOPIC)
    }

    fun unregister() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(MARKETING_TOPIC)
    }

    companion object {
        private const val MARKETING_TOPIC = "marketing"
        /**
         * Created once with the companion object, so every getInstance call returns this same
         * object.
         */
        private val instance = PushHelper()

        fun getInstance(): PushHelper = instance
    }
}
