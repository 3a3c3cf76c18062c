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

/** The tickets and conditions of a fare of a found train, as the seat class screen opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPTicketInfoActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /** The id of a search Paris-Milan the train list made for one adult, and its first train's solution id. */
    private fun search(): Pair<String, String> {
        val trains = RailSteps.tapFirstParisMilanTrain(TripType.OneWay)
        val seats = shadowOf(trains).nextStartedActivity
        return seats.getStringExtra("searchId")!! to seats.getStringExtra("solutionId")!!
    }

    @Test
    fun showsTheFaresTicketsWithTheirConditions() {
        val (searchId, solutionId) = search()
        WeldaLorPTPTicketInfoActivity.startWithOffer(RailSteps.app, searchId, solutionId, "$solutionId-STANDARD-FLEXIBLE")
        val info = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        val conditions = "Exchangeable and refundable free of charge until departure."
        val texts = RailSteps.waitFor(info) { conditions in it }
        assertTrue(texts.toString() + server.state.log, conditions in texts && "Paris Gare de Lyon" in texts && "Milano Centrale" in texts)
        assertTrue(texts.toString(), texts.any { it.endsWith("STANDARD FLEXIBLE ticket") })
    }

    @Test
    fun aSearchTheServerDoesNotKnowShowsItsMessageAndCloses() {
        WeldaLorPTPTicketInfoActivity.startWithOffer(RailSteps.app, "S0", "S0-D0", "S0-D0-STANDARD-FLEXIBLE")
        val info = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        RailSteps.waitFor(info) { info.isFinishing }
        assertTrue(info.isFinishing)
        assertEquals("no search S0", ShadowToast.getTextOfLatestToast())
    }
}
