/*
 * Covers the category destinations screen two ways. Opening it by its deep link for category 1
 * must list the category title, both continents and a country from the test server. Starting it
 * directly for category 77, which the server rejects, must finish the screen and show the server's
 * message as a toast.
 */
package kr.co.belrato.waug.main.continentsByCategoryId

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The destinations of a category, opened by its link: the continents and countries that have its activities, from the server; an unknown category closes with the server's message. */
@RunWith(RobolectricTestRunner::class)
class ContinentsByCategoryIdActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** Opened as the app opens it: by its link, through the landing screen. */
    @Test
    fun showsTheCategorysContinents() {
        // Category 1 sits in the link's path; the hostContinents string supplies the host the link
        // is routed on.
        val link = "waugapp://${context.getString(MessageStrings.hostContinents)}/1/continents"
        // The landing screen only forwards the link, so it is launched and closed at once;
        // draining the main looper lets the screen it started be recorded.
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName)).close()
        shadowOf(Looper.getMainLooper()).idle()
        // Launches the intent the landing screen started, which is the category screen under test.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        // Waits only for Country 1; the assertion then requires the category title and both
        // continents alongside it.
        val texts = Screens.waitFor(screen) { it.contains("Country 1") }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(listOf("Category 1", "ASIA", "EUROPE", "Country 1")))
    }

    @Test
    fun anUnknownCategoryShowsTheServersErrorAndCloses() {
        // 77 is an id the test server has no category for, so its reply carries the error text
        // asserted below.
        ContinentsByCategoryIdActivity.start(context, 77L)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        // The screen finishes only after the asynchronous reply arrives, hence the wait before
        // asserting.
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        // The toast must show the server's message word for word.
        assertEquals("no category 77", ShadowToast.getTextOfLatestToast())
    }
}
