/*
 * Checks the ticket-info screen in two ways. First it is reached by tapping the ticket link on the
 * seat class screen of the first Paris-Milan train. Second it is started directly with an offer
 * whose search the server has no record of. RailSteps provides the taps, launches and waits, and
 * tearDown closes its screens before stopping the server. A known offer shows its stations,
 * conditions and ticket line; an unknown search shows the server's message in a toast and
 * finishes.
 */
package kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo

import app.booking.model.TripType
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The tickets and conditions of a fare of a found train, as the seat class screen's ticket link opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPTicketInfoActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /** The first Paris-Milan train's first fare (second class, semi-flexible), its ticket link tapped on its seat class screen. */
    @Test
    fun showsTheFaresTicketsWithTheirConditions() {
        val seats = RailSteps.launch(shadowOf(RailSteps.tapFirstParisMilanTrain(TripType.OneWay)).nextStartedActivity)
        // Waits for the fare price "202.4", so the seat class screen has loaded before its link is
        // tapped.
        RailSteps.waitFor(seats) { t -> t.any { "202.4" in it } }
        RailSteps.tap(seats, seats.getString(resources.StringResources.ticketInfo))
        val next = shadowOf(seats).nextStartedActivity
        assertEquals(WeldaLorPTPTicketInfoActivity::class.java.name, next?.component?.className)
        val info = RailSteps.launch(next)
        val conditions = "Exchangeable for a fee until departure; not refundable."
        val texts = RailSteps.waitFor(info) { conditions in it }
        // Appends the server's request log, so a failure shows which offer was requested.
        assertTrue(texts.toString() + server.state.log, conditions in texts && "Paris Gare de Lyon" in texts && "Milano Centrale" in texts)
        // Only the end of the ticket line is fixed; what comes before the class and flexibility is
        // not checked.
        assertTrue(texts.toString(), texts.any { it.endsWith("STANDARD SEMI_FLEXIBLE ticket") })
    }

    @Test
    fun aSearchTheServerDoesNotKnowShowsItsMessageAndCloses() {
        // Starts the screen with search "S0" and no prior search, so the server cannot find it.
        WeldaLorPTPTicketInfoActivity.startWithOffer(RailSteps.app, "S0", "S0-D0", "S0-D0-STANDARD-FLEXIBLE")
        val info = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        // Finishing is what ends the wait here, since the screen closes after it shows the
        // message.
        RailSteps.waitFor(info) { info.isFinishing }
        assertTrue(info.isFinishing)
        assertEquals("no search S0", ShadowToast.getTextOfLatestToast())
    }
}
