package kr.co.belrato.waug.order.payments

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The interest-free installment page lists each card's interest-free plans and note as the server serves them. */
@RunWith(RobolectricTestRunner::class)
class InstallmentActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(context, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheCardsInterestFreePlans() {
        // nothing in the app opens it today: started by its own start, from a screen
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records the started intent on the host's shadow instead of opening the
        // screen; nextStartedActivity takes it so ActivityScenario can launch it.
        InstallmentActivity.start(host)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
        // Destructuring takes the first two plans; the expected month texts below are written for
        // these two.
        val (a, b) = server.state.interestFreePlans
        // Waits on the card names only; the month texts and note are checked together once those
        // appear.
        val texts = Screens.waitFor(screen) { it.containsAll(listOf(a.cardName, b.cardName)) }
        assertTrue(texts.toString(), texts.containsAll(listOf(a.cardName, "2, 3, 6 months interest-free", a.note, b.cardName, "2, 3 months interest-free")))
    }
}
