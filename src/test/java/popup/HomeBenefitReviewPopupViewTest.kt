package popup

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The home screen's review-benefit pop-up for a signed-in member: shown while they have points, a tap folds it into a badge of them. */
@RunWith(RobolectricTestRunner::class)
class HomeBenefitReviewPopupViewTest {
    private lateinit var server: StandInServer
    private lateinit var scenario: ActivityScenario<Activity>
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() {
        server = StandInServer.startForApp()
        // The token must be stored before home launches so that its requests are made as the
        // member.
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun down() {
        scenario.close()
        // Lets work posted while closing run before the server goes away.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    private fun home(): Activity {
        scenario = ActivityScenario.launch(MainActivity.createIntent(app))
        return Screens.idle(scenario)
    }

    @Test
    fun showsThePopupAndATapLeavesTheBadgeOfThePoints() {
        server.state.members.first { it.id == "member1" }.point = 1500.0
        val screen = home()
        // The points are formatted as the Double's text, so 1500.0 appears as "1500.0" in the
        // message.
        val message = app.getString(R.string.home_benefit_review_popup_message, "1500.0")
        assertTrue(Screens.waitFor(screen) { message in it }.toString(), message in Screens.describe(screen))

        assertTrue(Screens.tap(screen.window.decorView, message))
        val texts = Screens.waitFor(screen) { message !in it }
        // After the tap the message is gone, yet the figure "1500.0" still shows as the badge.
        assertTrue(texts.toString(), "1500.0" in texts && message !in texts)
    }

    @Test
    fun aMemberWithoutPointsGetsNoPopup() {
        server.state.members.first { it.id == "member1" }.point = 0.0
        val screen = home()
        val message = app.getString(R.string.home_benefit_review_popup_message, "0.0")
        // the home feed shows, and no pop-up within the wait
        val newest = server.state.goods.maxByOrNull { it.addedAt }!!.name
        // The wait is for a text that should never appear, so it runs out its time and returns the
        // last texts.
        val texts = Screens.waitFor(screen) { message in it }
        assertTrue(texts.toString(), newest in texts)
        assertFalse(texts.toString(), message in texts)
    }
}
