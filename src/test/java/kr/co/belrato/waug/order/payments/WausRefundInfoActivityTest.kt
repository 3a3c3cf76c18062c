/*
 * Builds three RefundPolicy objects from pairs of end date-time and cancellation fee, passes them
 * to WausRefundInfoActivity.start and launches the recorded intent. It then counts the lines in
 * the policies text view, one per rule.
 */
package kr.co.belrato.waug.order.payments

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The refund rules of a stay booking, as its booking card's refund button opens them: a line per rule. */
@RunWith(RobolectricTestRunner::class)
class WausRefundInfoActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsALinePerRefundRule() {
        // Three rules, with fees of 0, 50 and 100, each ending at a later date-time than the one
        // before.
        val rules = arrayListOf("2030-01-01T00:00:00" to 0.0, "2030-01-05T00:00:00" to 50.0, "2030-01-09T00:00:00" to 100.0).map { (until, fee) ->
            OTABookingDTO.RefundPolicy().apply { endDateTime = until; cancellationFee = fee }
        }
        // map returns a List, so it is wrapped in an ArrayList before being passed.
        WausRefundInfoActivity.start(app, ArrayList(rules))
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
        // With three rules, a trailing newline would give a fourth, empty element and fail the
        // count, as would two rules sharing a line.
        val lines = screen.findViewById<TextView>(R.id.tvRefundPolicies).text.split("\n")
        assertEquals(Screens.describe(screen).toString(), 3, lines.size)
    }
}
