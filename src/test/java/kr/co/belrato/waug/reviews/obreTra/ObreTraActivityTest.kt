package kr.co.belrato.waug.reviews.obreTra

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * The inconvenience report as review writing opens it: a member's report reaches the server and the
 * screen closes with the thanks; an empty report can't be sent; the server's refusal is shown.
 */
@RunWith(RobolectricTestRunner::class)
class ObreTraActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val submit get() = app.getString(R.string.inconveniencesSubmit)

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun openReport() = Screens.follow(OrderSteps.launched(app) { ObreTraActivity.launch(app, it) })

    /** Waits (up to 15 s) until [done] holds, idling the main looper. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aMembersReportReachesTheServerAndTheScreenCloses() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = openReport()
        ReviewSteps.type(screen, "The pickup was late")
        // A typed reason is sent as a complaint; on success the screen finishes and toasts the
        // string o.
        ReviewSteps.tap(screen, submit)
        until { screen.isFinishing }
        assertEquals(listOf("The pickup was late"), server.state.complaints.map { it.reason })
        assertTrue(screen.isFinishing)
        assertEquals(app.getString(R.string.o), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyReportIsNotSent() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = openReport()
        // With nothing typed the submit tap isn't taken, so Screens.tap returns false, no
        // complaint reaches the server and the screen stays open.
        assertFalse(Screens.tap(screen.window.decorView, submit))
        assertTrue(server.state.complaints.isEmpty())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theServersRefusalIsShown() {
        val screen = openReport()
        ReviewSteps.type(screen, "The pickup was late")
        ReviewSteps.tap(screen, submit)
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("sign-in required", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.complaints.isEmpty())
        assertFalse(screen.isFinishing)
    }
}
