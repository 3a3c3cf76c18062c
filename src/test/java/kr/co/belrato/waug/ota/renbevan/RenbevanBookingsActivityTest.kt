/*
 * Opens RenbevanBookingsActivity under Robolectric against a StandInServer started for each test,
 * with a member1 token saved in setUp before the activity is launched. The test waits for the list
 * to fill, taps its first row and checks which screen is started and which booking number it is
 * given.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older train bookings list, started by intent (nothing built launches it: the built
 * BookingsByRenbevanActivity lists the train bookings): the signed-in member's tickets to come
 * from the server, a ticket opening its booking detail.
 */
@RunWith(RobolectricTestRunner::class)
class RenbevanBookingsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        // Each test gets its own server, and tearDown stops it, so no server is left running into
        // the next test.
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheTicketsToComeAndOpensOne() {
        val screen = Screens.idle(ActivityScenario.launch(Intent(app, RenbevanBookingsActivity::class.java)))
        val list = screen.findViewById<RecyclerView>(R.id.rvBookings)
        Screens.waitFor(screen) { list.childCount > 0 }
        // waitFor can return without rows, so the check is repeated here; on failure the message
        // carries the screen's description and the server's request log.
        assertTrue(Screens.describe(screen).toString() + server.state.log, list.childCount > 0)

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The detail is started for a result, so it is read from nextStartedActivityForResult and
        // not from nextStartedActivity.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(SolriRoDetailActivity::class.java.name, started.component?.className)
        // The bookingNumber extra must end some text on the list screen, which ties the tapped row
        // to the detail it opened.
        assertTrue(Screens.describe(screen).any { it.endsWith(started.getStringExtra("bookingNumber")!!) })
    }
}
