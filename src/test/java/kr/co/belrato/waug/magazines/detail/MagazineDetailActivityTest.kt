/*
 * Launches the detail screen from the intent `createIntent` builds for magazine 21. Then waits
 * until some shown text contains the server's title.
 */
package kr.co.belrato.waug.magazines.detail

import android.app.Activity
import android.content.Context
import android.os.Looper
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
import stubs.server.StandInServer

/** A magazine's detail screen shows the server's magazine. */
@RunWith(RobolectricTestRunner::class)
class MagazineDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheMagazine() {
        // `createIntent` returns the intent itself, so it is launched directly rather than read
        // back from the application's recorded starts.
        val screen = Screens.idle(ActivityScenario.launch(MagazineDetailActivity.createIntent(context, 21L)))
        // Any text that contains the title counts, since the title may share a text with other
        // words.
        val texts = Screens.waitFor(screen) { it.any { t -> t.contains("Magazine 21") } }
        assertTrue(texts.toString() + server.state.log, texts.any { it.contains("Magazine 21") })
    }

}
