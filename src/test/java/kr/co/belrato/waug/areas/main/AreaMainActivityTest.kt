package kr.co.belrato.waug.areas.main

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import settings2.AppPreferences
import stubs.server.StandInServer

/** The area home shows the server's activities of the area under its country, opens one when tapped, and closes with the error for an area the server doesn't know. */
@RunWith(RobolectricTestRunner::class)
class AreaMainActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    private fun openArea(areaId: Long): Activity {
        AreaMainActivity.start(context, areaId)
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    @Test
    fun showsTheAreasActivitiesAndRemembersTheArea() {
        val screen = openArea(1L)
        // the newest activities of area 1, as the server lists them
        val texts = Screens.waitFor(screen) { it.contains("Activity 103") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Activity 103") && texts.contains("Activity 102"))
        assertTrue(texts.toString(), texts.none { it == "Activity 203" })
        // over them the area's country, the continents' country that holds it
        assertTrue(texts.toString(), texts.any { it.trim() == "Country 1" })
        // the area is kept as the one viewed last, once its detail has come
        Screens.waitFor(screen) { AppPreferences.getInstance(context).getRecentlyAreaId() == 1L }
        assertEquals(1L, AppPreferences.getInstance(context).getRecentlyAreaId())
    }

    @Test
    fun tappingAnActivityOpensItsDetail() {
        val screen = openArea(1L)
        Screens.waitFor(screen) { it.contains("Activity 103") }
        assertTrue(Screens.tap(screen.window.decorView, "Activity 103"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ActivityDetailActivity::class.java.name, next?.component?.className)
        assertTrue(next.extras.toString(), next.extras!!.keySet().any { next.extras!!.get(it).toString() == "103" })
    }

    @Test
    fun anUnknownAreaShowsTheErrorAndCloses() {
        val screen = openArea(99L)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().isNullOrEmpty().not())
    }
}
