/*
 * Opens the magazine screens that push notifications start. Each test calls the `start` helper,
 * launches the intent it recorded on the application, and waits for the server's title. The last
 * test counts app-bar offset callbacks after content loads, rebuilds the options menu, and runs
 * the looper for 200 ms. A bounded count shows the layout settles.
 */
package kr.co.belrato.waug.magazine

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.android.material.appbar.AppBarLayout
import java.time.Duration
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older magazine screens (opened by push) show the server's magazine. */
@RunWith(RobolectricTestRunner::class)
class MagazineActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * A new server for each test, stopped after it.
     */
    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheMagazine() {
        MagazineActivity.start(context, 11L)
        // `start` only records the intent on the application. Launching it through
        // `ActivityScenario` lets `Screens.idle` settle the screen. The cast is needed because
        // `context` is typed `Context`.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(screen) { it.contains("Magazine 11") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Magazine 11"))
    }

    @Test
    fun thePopUpMagazineShowsTheMagazine() {
        // The pop-up screen goes through the same record-then-launch path with id 21.
        PopMagazineActivity.start(context, 21L)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(screen) { it.contains("Magazine 21") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Magazine 21"))
    }

    @Test
    fun theAppBarSettlesOnceTheShareMenuIsBuilt() {
        // the offset listener swaps the share icon; a new icon lays the toolbar out, which calls the listener again
        for (open in listOf({ MagazineActivity.start(context, 11L) }, { PopMagazineActivity.start(context, 21L) })) {
            open()
            // The cast holds for both starts, so the pop-up screen is also a `MagazineActivity`
            // and exposes `shareMenuItem`.
            val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity)) as MagazineActivity
            Screens.waitFor(screen) { t -> t.any { it.startsWith("Magazine") } }
            var offsets = 0
            // `check` throws at the 100th call, which ends an endless relayout inside the listener
            // and names the screen in the failure.
            screen.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { _, _ -> offsets++ ; check(offsets < 100) { "${screen.javaClass.simpleName}: the app bar is laid out again and again" } }
            // Rebuilding the menu creates the share item, whose icon swap starts the offset
            // callbacks.
            screen.invalidateOptionsMenu()
            // 200 ms of looper time lets delayed layout passes run before the count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertTrue("${screen.javaClass.simpleName}: $offsets", screen.shareMenuItem != null && offsets < 100)
        }
    }
}
