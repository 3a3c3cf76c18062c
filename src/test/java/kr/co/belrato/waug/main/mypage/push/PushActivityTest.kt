package kr.co.belrato.waug.main.mypage.push

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import java.time.LocalDate
import kr.co.belrato.waug.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import settings2.AuthTokenHelper
import stubs.server.StandInServer
import stubs.server.StandInState

/**
 * The older push screen (nothing built launches it; started by its intent): the member's marketing-push
 * choice on the switch is registered for the device's token with the server and stored in the
 * settings; accepting goes through the consent dialog, declining does not.
 */
@RunWith(RobolectricTestRunner::class)
class PushActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val token = "device-token"

    @Before fun setUp() {
        server = StandInServer.startForApp()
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
        // The start registered the token without marketing push.
        server.state.registrations[token] = StandInState.Registration(false, null)
    }

    @After fun tearDown() {
        server.stop()
    }

    @Test
    fun theMarketingChoiceReachesTheServerAndTheSettings() {
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, PushActivity::class.java)))
        val switch = screen.findViewById<SwitchCompat>(R.id.switchPush)
        val checked = Screens.waitFor(screen) { context.getString(R.string.pushscreen_disagree) in it }
        assertTrue(checked.toString(), context.getString(R.string.pushscreen_disagree) in checked)

        switch.performClick()
        Screens.waitFor(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val accepted = Screens.waitFor(screen) { texts -> texts.any { LocalDate.now().toString() in it } }
        assertTrue(server.state.log.toString(), server.state.registrations.getValue(token).isAcceptedPush)
        assertTrue(accepted.toString(), AuthTokenHelper.isAcceptMarketing(context) && switch.isChecked)

        switch.performClick()
        Screens.waitFor(screen) { !AuthTokenHelper.isAcceptMarketing(context) }
        assertFalse(server.state.registrations.getValue(token).isAcceptedPush)
        assertFalse(AuthTokenHelper.isAcceptMarketing(context))
    }
}
