package kr.co.belrato.waug.push

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.mypage.push.PushSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings2.AuthTokenHelper
import stubs.server.StandInServer

/**
 * The older notification screen (nothing launches it; started by its intent): turning its switch on
 * registers the device's push token as active on the older device URL, and the screen and settings follow.
 */
@RunWith(RobolectricTestRunner::class)
class PushActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val token = "legacy-device-token"

    @Before fun setUp() {
        server = StandInServer.startForApp()
        PushSteps.seedToken(context, server, token)
    }

    @After fun tearDown() { PushSteps.forgetToken(); server.stop() }

    @Test
    fun theSwitchRegistersTheDeviceOnTheServer() {
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, PushActivity::class.java)))
        val switch = screen.findViewById<SwitchCompat>(R.id.switchPush)
        switch.performClick()
        val texts = Screens.waitFor(screen) { context.getString(R.string.pushAccepted) in it }
        assertTrue(server.state.log.toString(), server.state.registrations[token]?.isAcceptedPush == true)
        assertTrue(texts.toString(), switch.isChecked && AuthTokenHelper.isAcceptMarketing(context))
    }
}
