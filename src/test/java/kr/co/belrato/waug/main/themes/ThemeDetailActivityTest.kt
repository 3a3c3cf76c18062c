/*
 * Opens the theme screen for a given id against a fresh server and polls its texts. Themes come
 * from the server's state. One test adds a theme with no areas before opening it, and another asks
 * for an id the server doesn't hold, then checks that the screen finishes and starts the main
 * screen.
 */
package kr.co.belrato.waug.main.themes

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer
import stubs.server.StandInState

/** A theme shows the server's theme with its activities; a theme the server doesn't know closes the screen for the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ThemeDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * start only records the intent on the application. The next started activity is launched
     * through ActivityScenario and idled before it is returned.
     */
    private fun open(themeId: Long): Activity {
        ThemeDetailActivity.start(context, themeId)
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    @Test
    fun showsTheThemeAndItsActivities() {
        // the theme of Category 1 holds its three most bought activities
        val screen = open(71L)
        val texts = Screens.waitFor(screen) { it.contains("Activity 103") }
        assertTrue(texts.toString() + server.state.log, texts.any { it.contains("Theme Category 1") } && texts.contains("Activity 103"))
        // Activity 101 must be left out, which shows the list holds the theme's own activities
        // rather than all goods.
        assertTrue(texts.toString(), !texts.contains("Activity 101"))
    }

    @Test
    fun aThemeOfNoAreaShowsItsActivities() {
        // The added theme has an empty area list and holds only goods 103.
        server.state.themes += StandInState.Theme(80L, "Theme Anywhere", "Of no area", emptyList(), listOf(103L))
        // a device's app dies of an uncaught exception; here it would only be printed
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val crashes = mutableListOf<Throwable>()
        // Collects anything thrown uncaught on the test thread while the screen loads, so a crash
        // fails the assertion below.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val texts = Screens.waitFor(open(80L)) { it.contains("Activity 103") }
            assertTrue(texts.toString() + server.state.log, texts.any { it.contains("Theme Anywhere") } && texts.contains("Activity 103"))
        } finally {
            // Restored in finally, so a failing wait doesn't leave the collector on the thread for
            // later tests.
            thread.uncaughtExceptionHandler = handler
        }
        // Compared with an empty list so that a failure prints the collected throwables.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun anUnknownThemeClosesToTheMainScreen() {
        // 99 is an id the server's themes don't hold.
        val screen = open(99L)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
