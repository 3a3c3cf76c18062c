package kr.co.belrato.waug.firebase.fcm

import android.content.Context
import app.remoteconfig.RemoteConfigRepository
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale
import settings2.AuthTokenHelper

/**
 * The notice topics a device listens to: "android-notice-<language>", or the same with "-test" for
 * the accounts the remote config lists as FCM test accounts ([MyFirebaseMessagingService] shows
 * messages of both).
 */
class FcmManager private constructor() {

    /** The notice topic of the member with [email], in the device language. */
    fun topicFor(email: String?): String {
        val isTestAccount = email != null &&
            RemoteConfigRepository.getInstance().getFcmTestAccounts().contains(email)
        return if (isTestAccount) "${noticeTopic()}-${MyFirebaseMessagingService.PATH_TEST}" else noticeTopic()
    }

    /**
     * Subscribes to the notice topic saved for the signed-in member (test or not) and leaves the
     * other one, so a device gets each notice once.
     */
    fun register(context: Context) {
        val messaging = FirebaseMessaging.getInstance()
        val topic = noticeTopic()
        val testTopic = "$topic-${MyFirebaseMessagingService.PATH_TEST}"
        if (AuthTokenHelper.isTestAccount(context)) {
            messaging.unsubscribeFromTopic(topic)
            messaging.subscribeToTopic(testTopic)
        } else {
            messaging.unsubscribeFromTopic(testTopic)
            messaging.subscribeToTopic(topic)
        }
    }

    private fun noticeTopic(): String =
        "${MyFirebaseMessagingService.TOPIC_NOTICE}-${Locale.getDefault().language}"

    companion object {
        val instance = FcmManager()
    }
}
