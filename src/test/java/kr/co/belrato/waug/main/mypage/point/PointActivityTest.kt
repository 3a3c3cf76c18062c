/*
 * Robolectric tests for PointActivity against a StandInServer, started through PointActivity.start
 * on a tall h1600dp screen. Each test either signs member1 in or stays a guest, takes the intent
 * that start recorded on the application, and launches it. The tests then poll the shown texts for
 * the balance 1200.0 and the history entries +1000.0 and +200.0, the figures expected from the
 * server's data for member1. The guest path goes through a sign-in result, and the last test
 * follows the guide button.
 */
package kr.co.belrato.waug.main.mypage.point

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.Lifecycle
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.mypage.taldeRa.TaldeRaActivity
import kr.co.belrato.waug.main.webView.ViewerSteps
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

/**
 * The points screen shows the signed-in member's point balance and point history from the server; a guest
 * is sent to sign in first; the toolbar's points-guide button opens the guide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class PointActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheMembersBalance() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        PointActivity.start(context)
        // start only records an intent on the application; the test takes it from there and
        // launches it as a scenario.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        // Polls until both the balance and a history entry show.
        val texts = Screens.waitFor(screen) { it.contains("1200.0") && it.contains("+1000.0") }
        assertTrue(texts.toString() + server.state.log, texts.contains("1200.0"))
        // the member's point history, one card per entry
        assertTrue(texts.toString(), texts.contains("+1000.0") && texts.contains("+200.0"))
    }

    @Test
    fun aGuestSignsInFirstThenSeesTheirBalance() {
        PointActivity.start(context)
        val scenario = ActivityScenario.launch<Activity>(shadowOf(context as android.app.Application).nextStartedActivity)
        val screen = Screens.idle(scenario)
        // A guest's screen starts AuthMainActivity for a result instead of showing points.
        val auth = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AuthMainActivity::class.java.name, auth.intent.component?.className)
        // the sign-in screen covers the points, the member signs in there and it closes with OK
        scenario.moveToState(Lifecycle.State.CREATED)
        // The token is saved before the result is delivered, so the screen finds a member when it
        // handles it.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        // The OK result arrives while the screen is only CREATED, as it would on returning from
        // another screen.
        shadowOf(screen).receiveResult(auth.intent, Activity.RESULT_OK, Intent())
        scenario.moveToState(Lifecycle.State.RESUMED)
        // The balance is expected only after the screen is resumed again.
        val texts = Screens.waitFor(screen) { it.contains("1200.0") }
        assertTrue(texts.toString() + server.state.log, texts.contains("1200.0"))
    }

    @Test
    fun thePointsGuideButtonOpensTheGuide() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        PointActivity.start(context)
        // ViewerSteps.launched opens the screen that start recorded.
        val screen = ViewerSteps.launched(context)
        // The guide button is found by its point_history label text.
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.point_history)))
        assertEquals(TaldeRaActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
