/*
 * Walks a round trip from the outbound Paris-Milan trains through the outbound fares to the return
 * trains. The stringIdLowerG4 button on the fares screen starts
 * WeldaLorPTPSearchTrainsByComingSideActivity, and tapping a return train starts
 * WeldaLorWelvaZoByComingSideActivity. Each screen is reached by launching the intent its
 * predecessor left in Robolectric's started-activity queue, so every tap must come before the next
 * nextStartedActivity read. The second test starts the outbound search itself with a departure at
 * 08:00 five days ahead and checks the transfer text on the return list after the one-change train
 * is chosen.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains

import app.booking.model.TripType
import java.time.LocalDateTime
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass.WeldaLorWelvaZoByComingSideActivity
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

/** The return trains of a round trip, as the outbound seat class screen opens them once a fare is chosen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPSearchTrainsByComingSideActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun listsTheReturnTrainsAndOpensTheSeatClassesOfTheChosenOne() {
        // tapFirstParisMilanTrain returns the outbound list after its first train was tapped, so
        // the fares intent is already waiting in that list's queue.
        val trains = RailSteps.tapFirstParisMilanTrain(TripType.Round)
        val seats = RailSteps.launch(shadowOf(trains).nextStartedActivity)
        RailSteps.tap(seats, seats.getString(resources.StringResources.stringIdLowerG4))
        val back = shadowOf(seats).nextStartedActivity
        // Only TripType.Round sends the fares button on to the return search; the one-way fares
        // test goes to the ticket review instead.
        assertEquals(WeldaLorPTPSearchTrainsByComingSideActivity::class.java.name, back.component?.className)

        // the return trains Milan-Paris: 126.50 USD, then 5 % more each
        val returns = RailSteps.launch(back)
        // 126.50 × 1.05 = 132.825, shown as 132.83; waiting for it confirms the second return
        // train has loaded.
        val texts = RailSteps.waitFor(returns) { t -> t.any { "132.83" in it } }
        assertTrue(texts.toString() + server.state.log, texts.any { "132.83" in it })
        // Tapping that text picks the second return train, whose solution id ends in -R1, just as
        // the first outbound train's ends in -D0.
        RailSteps.tap(returns, texts.first { "132.83" in it })
        val returnSeats = shadowOf(returns).nextStartedActivity
        assertEquals(WeldaLorWelvaZoByComingSideActivity::class.java.name, returnSeats.component?.className)
        // Any extra of the return fares intent may carry the id; it passes if one value, whatever
        // its key, ends in -R1.
        assertTrue(returnSeats.extras.toString(), returnSeats.extras!!.keySet().any { returnSeats.extras!!.get(it).toString().endsWith("-R1") })
    }

    @Test
    fun theChosenOutboundTrainWithOneChangeShowsOneTransfer() {
        // 08:00 five days ahead lies in the future, so the search returns trains.
        val departure = LocalDateTime.now().plusDays(5).withHour(8).withMinute(0)
        WeldaLorPTPSearchTrainsByGoingSideActivity.start(RailSteps.app, TripType.Round, listOf(PassOfferBody.Traveler("ADULT")),
            PTPPlaceDTO("station", "FRPLY", "Paris Gare de Lyon", "France"), PTPPlaceDTO("station", "ITMCE", "Milano Centrale", "Italy"),
            departure, departure.plusDays(2), false, null)
        // start was called on the application, so the outbound list's intent comes from the
        // application's queue.
        val trains = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        // the train with a change at Zurich (two segments): 115 EUR less 20 %, 101.20 in USD
        RailSteps.tap(trains, RailSteps.waitFor(trains) { t -> t.any { "101.2" in it } }.first { "101.2" in it })
        val seats = RailSteps.launch(shadowOf(trains).nextStartedActivity)
        RailSteps.tap(seats, seats.getString(resources.StringResources.stringIdLowerG4))
        val returns = RailSteps.launch(shadowOf(seats).nextStartedActivity)
        // transferCount is a format string, and passing 1 builds the exact one-transfer text to
        // look for.
        val oneTransfer = returns.getString(resources.StringResources.transferCount, 1)
        val texts = RailSteps.waitFor(returns) { t -> t.any { "132.83" in it } }
        // Waiting for 132.83 first ensures the return list has loaded before the transfer text is
        // checked.
        assertTrue(texts.toString(), oneTransfer in texts)
    }
}
