package kr.co.belrato.waug.main

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kr.co.belrato.waug.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The home tab as the splash opens it: the server's home feed, its newest activities first under the header; the bottom bar's tabs switch the screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    @Test
    fun homeTabShowsTheNewestActivities() {
        val newest = server.state.goods.sortedByDescending { it.addedAt }.take(2)
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val texts = Screens.waitFor(Screens.idle(scenario)) { newest.last().name in it }
        // closed here, so no task of this screen is left on the looper for the next test's screens
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString() + server.state.log, "New" in texts && newest.all { it.name in texts })
    }

    @Test
    fun theBottomTabsSwitchTheScreen() {
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val screen = Screens.idle(scenario)
        val newest = server.state.goods.maxBy { it.addedAt }.name
        Screens.waitFor(screen) { newest in it }
        Screens.tap(screen.window.decorView, app.getString(R.string.myTripTabTitle))
        val myTrip = Screens.waitFor(screen) { app.getString(R.string.vouchers_sign_in_title) in it && newest !in it }
        Screens.tap(screen.window.decorView, app.getString(R.string.magazineTabTitle))
        val magazines = Screens.waitFor(screen) { texts -> server.state.magazines.any { it.title in texts } && app.getString(R.string.vouchers_sign_in_title) !in texts }
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(myTrip.toString(), app.getString(R.string.vouchers_sign_in_title) in myTrip && newest !in myTrip)
        assertTrue(magazines.toString(), server.state.magazines.any { it.title in magazines } && app.getString(R.string.vouchers_sign_in_title) !in magazines)
    }
}
