/*
 * Connects the Braze SDK to the app. initializeBraze registers lifecycle tracking, subscribes to
 * in-app message events and then initializes BrazeAnalytics, so it must run before any analytics
 * call. The other functions pass activity registration, push handling, user changes and data wipes
 * on to the SDK.
 */
package app.braze

import android.app.Activity
import android.app.Application
import android.content.Context
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.push.BrazeFirebaseMessagingService
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.messaging.RemoteMessage

object BrazeManager {
    fun initializeBraze(application: Application) {
        /*
         * Register an Activity callback listener to automatically track sessions and register for in-app messages.
         */
        application.registerActivityLifecycleCallbacks(
            BrazeActivityLifecycleCallbackListener(true, true)
        )
        /*
         * Manually subscribe to in-app message events.
         */
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(application)
        // Passing the Application ties the client to the app-wide context rather than to one
        // Activity.
        BrazeAnalytics.lazyInstance.initialize(application)
    }

    fun registerInAppMessages(activity: Activity) {
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity)
    }

    fun unregisterInAppMessages(activity: Activity) {
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(activity)
    }

    fun handleRemoteMessage(context: Context, remoteMessage: RemoteMessage): Boolean {
        // Returns true only when the SDK recognises the message as a Braze push and handles it;
        // other messages return false and are left to the caller.
        return BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)
    }

    fun changeUser2(context: Context, memberId: String) {
        val braze = Braze.getInstance(context)
        braze.changeUser(memberId)
    }

    fun wipeData(context: Context) {
        Braze.wipeData(context)
    }
}
