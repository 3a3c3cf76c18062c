/*
 * Walks a round trip from the first Paris-Milan train, through its fares and the return trains, to
 * the fares of the second return train, and picks a fare there. The stringIdLowerG4 button must
 * start WeldaLorPTPSelectedTicketInfoActivity with both the outbound and return offer ids. Both
 * ids are built from the searchId the outbound fares screen received.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass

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

/** The fares of the chosen return train of a round trip, as the return train list opens them, and the pick of one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorWelvaZoByComingSideActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun listsTheReturnTrainsFaresAndGoesOnWithBothFares() {
        val trains = RailSteps.tapFirstParisMilanTrain(TripType.Round)
        val seats = RailSteps.launch(shadowOf(trains).nextStartedActivity)
        RailSteps.tap(seats, seats.getString(resources.StringResources.stringIdLowerG4))
        val returns = RailSteps.launch(shadowOf(seats).nextStartedActivity)
        val back = RailSteps.waitFor(returns) { t -> t.any { "132.83" in it } }
        // The 132.83 train is the second return train (126.50 × 1.05), so its ids carry R1.
        RailSteps.tap(returns, back.first { "132.83" in it })
        val returnSeats = RailSteps.launch(shadowOf(returns).nextStartedActivity)

        // the second return train's fares: 132.83 USD, 20 % and 60 % more
        val texts = RailSteps.waitFor(returnSeats) { t -> t.any { "212.53" in it } }
        // 132.83 × 1.2 = 159.396, shown as 159.4, and 132.83 × 1.6 = 212.528, shown as 212.53.
        assertTrue(texts.toString() + server.state.log, listOf("132.83", "159.4", "212.53").all { p -> texts.any { p in it } })
        RailSteps.tap(returnSeats, returnSeats.getString(resources.StringResources.stringIdLowerG4))
        val review = shadowOf(returnSeats).nextStartedActivity
        assertEquals(WeldaLorPTPSelectedTicketInfoActivity::class.java.name, review.component?.className)
        // The searchId is read from the outbound fares screen's own intent, since both offer ids
        // begin with it.
        val searchId = seats.intent.getStringExtra("searchId")
        // An offer id joins solution id, class and flexibility with dashes: -D0 for the first
        // outbound train, then STANDARD and SEMI_FLEXIBLE.
        assertEquals("$searchId-D0-STANDARD-SEMI_FLEXIBLE", review.getStringExtra("offerId"))
        // The return offer keeps the same class and flexibility but uses -R1, the second return
        // train.
        assertEquals("$searchId-R1-STANDARD-SEMI_FLEXIBLE", review.getStringExtra("turnBackOfferId"))
    }
}
