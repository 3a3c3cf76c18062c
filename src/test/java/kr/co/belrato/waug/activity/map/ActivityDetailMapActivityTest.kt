package kr.co.belrato.waug.activity.map

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The activity map shows the activity's card from the server; its own card closes the map; an unknown activity closes it. */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailMapActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheActivitysCardAndItsCardClosesTheMap() {
        val goods = server.state.goods.first()
        ActivityDetailMapActivity.start(context, goods.id)
        val screen = ViewerSteps.launched(context)
        val texts = Screens.waitFor(screen) { goods.name in it }
        assertTrue(texts.toString() + server.state.log, goods.name in texts)

        assertTrue(Screens.tap(screen.window.decorView, goods.name))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownActivityClosesTheMap() {
        ActivityDetailMapActivity.start(context, 999_999L)
        val screen = ViewerSteps.launched(context)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
    }
}
