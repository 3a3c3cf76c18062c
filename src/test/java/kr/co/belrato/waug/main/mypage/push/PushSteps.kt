package kr.co.belrato.waug.main.mypage.push

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import kr.co.belrato.waug.R
import org.json.JSONObject
import stubs.server.StandInServer
import stubs.server.StandInState

/** Steps the marketing-push tests share. */
object PushSteps {
    /** The device holds push [token], registered with the server without marketing push, as after the app's start. */
    fun seedToken(context: Context, server: StandInServer, token: String) {
        // Firebase keeps its app and token stores for the whole run, bound to the first test's app:
        // start them afresh for this one, as a new process would.
        FirebaseInstanceId.clearInstancesForTest()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context)
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
        FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java)
            .apply { isAccessible = true }.invoke(null, context)
        FirebaseMessaging.getInstance()
        // The device already holds a push token, as Firebase keeps it after registering: its token
        // store is read before any call to the push service, which can't be reached here.
        val tokens = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        @Suppress("DEPRECATION")
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        tokens.edit()
            .putString("|T|${context.getString(R.string.gcm_defaultSenderId)}|*", JSONObject(
                mapOf("token" to token, "appVersion" to version, "timestamp" to System.currentTimeMillis())
            ).toString())
            .commit()
        server.state.registrations[token] = StandInState.Registration(false, null)
    }

    /** Drops the token [seedToken] left in Firebase's stores, so the next test starts as a new install would. */
    fun forgetToken() {
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
        FirebaseInstanceId.clearInstancesForTest()
        FirebaseApp.clearInstancesForTest()
    }
}
