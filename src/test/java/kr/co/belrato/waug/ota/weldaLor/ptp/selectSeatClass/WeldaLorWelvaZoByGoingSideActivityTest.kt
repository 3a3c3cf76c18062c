/*
 * Opens the fares of the first Paris-Milan train on a one-way trip, checks its three fares and
 * picks one with the stringIdLowerG4 button. On a one-way trip that pick must go straight to
 * WeldaLorPTPSelectedTicketInfoActivity with an offer id built from the search id.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass

import android.app.Activity
import app.booking.model.TripType
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.ptp.selectedTicketInfo.WeldaLorPTPSelectedTicketInfoActivity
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

/** The fares of the chosen outbound train, as the train list opens them, and the pick of one on a one-way trip. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorWelvaZoByGoingSideActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /** The seat classes of the first train Paris-Milan (115 EUR, 126.50 in USD) found for one adult. */
    private fun openFirstTrainsSeatClasses(): Activity {
        // The list comes back after its first train was tapped, so the fares intent is already in
        // its queue.
        val trains = RailSteps.tapFirstParisMilanTrain(TripType.OneWay)
        return RailSteps.launch(shadowOf(trains).nextStartedActivity)
    }

    @Test
    fun listsTheTrainsFaresAndGoesOnWithTheChosenOne() {
        val seats = openFirstTrainsSeatClasses()
        val texts = RailSteps.waitFor(seats) { t -> t.any { "202.4" in it } }
        // 126.5 × 1.2 = 151.8 and 126.5 × 1.6 = 202.4; 202.4 is waited for before all three prices
        // are checked.
        assertTrue(texts.toString() + server.state.log, listOf("126.5", "151.8", "202.4").all { p -> texts.any { p in it } })

        RailSteps.tap(seats, seats.getString(resources.StringResources.stringIdLowerG4))
        val next = shadowOf(seats).nextStartedActivity
        assertEquals(WeldaLorPTPSelectedTicketInfoActivity::class.java.name, next.component?.className)
        // searchId is read from the intent the train list gave the fares screen.
        val searchId = seats.intent.getStringExtra("searchId")
        // There is no return offer here: the id is -D0 for the first train plus STANDARD and
        // SEMI_FLEXIBLE.
        assertEquals("$searchId-D0-STANDARD-SEMI_FLEXIBLE", next.getStringExtra("offerId"))
    }
}
