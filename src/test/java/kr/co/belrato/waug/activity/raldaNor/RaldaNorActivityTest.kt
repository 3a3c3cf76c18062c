/*
 * Robolectric test of RaldaNorActivity, started for a result the way the reserve screen starts it,
 * with two notices built in the test. It checks that each notice's obviZo title is shown, taps the
 * confirmButton text, and expects the screen to finish with RESULT_OK.
 */
package kr.co.belrato.waug.activity.raldaNor

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.reservation.notice.RaldaNorViewData
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.OrderSteps
import notice.BeSureToKnow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The must-know notices before booking, started as the reserve screen starts it: each notice listed, and confirming reports OK to the reserve screen. */
@RunWith(RobolectricTestRunner::class)
class RaldaNorActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheNoticesAndConfirmingReportsOk() {
        // Each RaldaNorViewData wraps a BeSureToKnow title and body with an empty first argument;
        // only the titles are asserted on screen.
        val notices = listOf(
            RaldaNorViewData("", BeSureToKnow("Bring your passport", "The ticket office checks it.")),
            RaldaNorViewData("", BeSureToKnow("No refunds on the day", "Cancel a day ahead.")),
        )
        // OrderSteps.launched supplies the caller that RaldaNorActivity.start reports its result
        // to and returns the resulting intent for ActivityScenario.
        val screen = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { RaldaNorActivity.start(context, it, notices) }))
        val texts = Screens.waitFor(screen) { it.containsAll(notices.map { n -> n.obviZo.title }) }
        assertTrue(texts.toString(), texts.containsAll(notices.map { it.obviZo.title }))
        // The confirm button is found by its localized string, so the match follows the current
        // locale.
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.confirmButton)))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // shadowOf(screen).resultCode holds the code the screen set before finishing; RESULT_OK
        // shows that confirming reported success.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
