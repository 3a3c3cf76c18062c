package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The older Waus main screen of one accommodation service. Nothing built launches it, so it is
 * started by intent with the service code as its extra.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WausMainActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun opened(intent: Intent): Activity = Screens.idle(ActivityScenario.launch(intent))

    @Test
    fun showsTheServiceNamedByItsCodeWithItsSearchRow() {
        val screen = opened(Intent(app, WausMainActivity::class.java).putExtra(WausMainActivity.EXTRA_CODE, "hotel"))
        val texts = Screens.waitFor(screen, 15_000) { "Hotel" in it }
        assertTrue(texts.toString(), "Hotel" in texts)
        assertTrue(texts.toString(), screen.findViewById<androidx.recyclerview.widget.RecyclerView>(kr.co.belrato.waug.R.id.recyclerView).adapter!!.itemCount > 0)
    }

    @Test
    fun noServiceCodeClosesTheScreen() {
        val screen = opened(Intent(app, WausMainActivity::class.java))
        assertTrue(screen.isFinishing)
    }
}
