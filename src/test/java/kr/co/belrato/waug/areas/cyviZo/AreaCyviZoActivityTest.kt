package kr.co.belrato.waug.areas.cyviZo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** An area sight's activities, opened by the area's link: the server's activities near the sight opened, another sight's when its chip is tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AreaCyviZoActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** Opens the sight by the area's link, through the landing screen (the built screens that launch it need sights the server's sections don't carry). */
    private fun open(areaId: Long, sightId: Long): Activity {
        val link = "waugapp://${context.getString(MessageStrings.hostArea)}/$areaId/areaSights/$sightId"
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName)).close()
        shadowOf(Looper.getMainLooper()).idle()
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    @Test
    fun showsTheActivitiesNearTheSight() {
        // Area 1's Sight 11 has activities 101 and 103 near it; Sight 10 has 100 and 102.
        val screen = open(1L, 11L)
        val texts = Screens.waitFor(screen) { "Activity 101" in it && "Activity 103" in it }
        assertTrue(texts.toString() + server.state.log, "Sight 11" in texts && "Activity 101" in texts && "Activity 103" in texts)
        assertTrue(texts.toString(), "Activity 100" !in texts && "Activity 102" !in texts)
    }

    @Test
    fun anotherSightShowsItsActivities() {
        val screen = open(1L, 11L)
        Screens.waitFor(screen) { "Activity 101" in it }
        assertTrue(Screens.tap(screen.window.decorView, "Sight 10"))
        val texts = Screens.waitFor(screen) { "Activity 100" in it && "Activity 102" in it }
        assertTrue(texts.toString() + server.state.log, "Activity 100" in texts && "Activity 102" in texts && "Activity 101" !in texts)
    }
}
