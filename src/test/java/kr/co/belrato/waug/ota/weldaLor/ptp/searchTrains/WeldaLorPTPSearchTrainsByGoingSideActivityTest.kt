/*
 * Starts the outbound search from Paris Gare de Lyon to Milano Centrale for one adult through
 * WeldaLorPTPSearchTrainsByGoingSideActivity.start and checks the trains StandInServer answers
 * with. A future departure lists priced trains, and tapping the first starts
 * WeldaLorWelvaZoByGoingSideActivity with the search id and a solution id built from it. A past
 * departure still sends the point-to-point request but shows the no-solution text and no price. A
 * train with one change shows one transfer.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains

import android.app.Activity
import app.booking.model.TripType
import java.time.LocalDateTime
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass.WeldaLorWelvaZoByGoingSideActivity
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

/** The outbound trains of a point-to-point search, as the rail home's search opens them, and the pick of one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPSearchTrainsByGoingSideActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /**
     * These names are the ones the train list must show, as the second assertion checks.
     */
    private val paris = PTPPlaceDTO("station", "FRPLY", "Paris Gare de Lyon", "France")
    private val milan = PTPPlaceDTO("station", "ITMCE", "Milano Centrale", "Italy")

    private fun open(departure: LocalDateTime): Activity {
        WeldaLorPTPSearchTrainsByGoingSideActivity.start(RailSteps.app, TripType.OneWay, listOf(PassOfferBody.Traveler("ADULT")),
            paris, milan, departure, departure.plusDays(2), false, null)
        return RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
    }

    @Test
    fun listsTheTrainsFoundAndOpensTheSeatClassesOfTheChosenOne() {
        val trains = open(LocalDateTime.now().plusDays(5).withHour(8).withMinute(0))
        // five hours Paris-Milan: 115 EUR for one adult, in USD (1.1) the first direct train, then 10 % more each
        val texts = RailSteps.waitFor(trains) { t -> t.any { "139.15" in it } }
        // 115 × 1.1 = 126.5 for the first train and 126.5 × 1.1 = 139.15 for the second, so both
        // must be listed.
        assertTrue(texts.toString() + server.state.log, texts.any { "126.5" in it } && texts.any { "139.15" in it })
        assertTrue(texts.toString(), "Paris Gare de Lyon" in texts && "Milano Centrale" in texts)

        // The first train is tapped by its 126.5 text, which is why its solution id must end in
        // -D0.
        RailSteps.tap(trains, texts.first { "126.5" in it })
        val seats = shadowOf(trains).nextStartedActivity
        assertEquals(WeldaLorWelvaZoByGoingSideActivity::class.java.name, seats.component?.className)
        // The !! fails the test if the fares screen was started without a searchId.
        val searchId = seats.getStringExtra("searchId")!!
        assertTrue(server.state.log.toString(), searchId.startsWith("S"))
        // The solution id is the search id with -D0 appended for the first outbound train.
        assertEquals("$searchId-D0", seats.getStringExtra("solutionId"))
    }

    @Test
    fun aDepartureThatHasPassedFindsNoTrains() {
        // A departure a day in the past is still sent to the server, which finds no train for it.
        val trains = open(LocalDateTime.now().minusDays(1))
        val none = trains.getString(R.string.ptp_search_trains_no_solution)
        // Waiting for the request in the log first means the no-solution text is checked only
        // after the search ran.
        RailSteps.waitFor(trains) { "POST /v1/rail-europe/point-to-point" in server.state.log }
        val texts = RailSteps.waitFor(trains) { none in it }
        assertTrue(server.state.log.toString(), "POST /v1/rail-europe/point-to-point" in server.state.log)
        // No text may contain USD or $, so no price at all is shown.
        assertTrue(texts.toString(), none in texts && texts.none { "USD" in it || "$" in it })
    }

    @Test
    fun aTrainWithOneChangeShowsOneTransfer() {
        val trains = open(LocalDateTime.now().plusDays(5).withHour(8).withMinute(0))
        // the train with a change at Zurich (two segments): 115 EUR less 20 %, 101.20 in USD
        val texts = RailSteps.waitFor(trains) { t -> t.any { "101.2" in it } }
        // 115 × 0.8 = 92 EUR, and 92 × 1.1 = 101.20 USD; once that train is listed, the
        // transferCount text for 1 must appear.
        assertTrue(texts.toString(), trains.getString(resources.StringResources.transferCount, 1) in texts)
    }
}
