/*
 * Starts the theme detail screen through its start method with theme 72. It then launches the
 * intent that call recorded on the application and checks for the category and activity labels the
 * server returns for that theme.
 */
package kr.co.belrato.waug.theme

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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

/** The older theme screen (opened by push) shows the server's theme with its activities. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ThemeDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheThemeAndItsActivities() {
        ThemeDetailActivity.start(context, 72L)
        // The intent recorded by start is taken back from the application's shadow and launched;
        // it is null if start recorded nothing.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(screen) { t -> t.any { it.contains("Activity 101") } }
        assertTrue(texts.toString() + server.state.log, texts.any { it.contains("Theme Category 2") } && texts.any { it.contains("Activity 101") })
    }
}
