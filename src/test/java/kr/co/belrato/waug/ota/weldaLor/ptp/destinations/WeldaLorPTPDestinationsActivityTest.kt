/*
 * Opens the rail home in point-to-point mode and, from it, the departure station picker, which
 * shows StandInServer's cities and stations. Choosing a city and then a station finishes the
 * picker with RESULT_OK and a result holding the departure flag and the station. Typing filters
 * the stations by text. A query that matches nothing shows the destinationsNotice toast and leaves
 * the picker open.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.destinations

import android.app.Activity
import app.booking.model.MiveVanType
import app.di2.MessageStrings
import app.start.Screens
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The station picker of the point-to-point search: the server's cities and their stations, the station search, the pick. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPDestinationsActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /** The picker as the rail home's departure field opens it. */
    private fun openDeparture(): Activity =
        RailSteps.openFrom(RailSteps.openMain(server, MiveVanType.PTP), RailSteps.app.getString(R.string.departure_station))

    @Test
    fun showsTheCitiesStationsAndReturnsThePickedOne() {
        val picker = openDeparture()
        val texts = RailSteps.waitFor(picker) { "Paris Gare de Lyon" in it }
        assertTrue(texts.toString() + server.state.log, "Paris" in texts && "Zurich" in texts && "Paris Gare de Lyon" in texts)
        // The city is tapped first so that its stations, here Milano Centrale, are listed for the
        // second tap.
        RailSteps.tap(picker, "Milan")
        RailSteps.tap(picker, "Milano Centrale")
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        // The default of false means a missing isDeparture extra fails, so the picker must report
        // that the departure field opened it.
        assertTrue(result.getBooleanExtra("isDeparture", false))
        // The station comes back whole as a PTPPlaceDTO; ITMCE is the same code the train search
        // tests pass for Milano Centrale.
        assertEquals("ITMCE", result.getSerializableExtra("selectedStation", PTPPlaceDTO::class.java)?.code)
    }

    @Test
    fun searchListsTheMatchingStations() {
        val picker = openDeparture()
        RailSteps.waitFor(picker) { "Paris Gare de Lyon" in it }
        // The query hbf matches stations in more than one city, so both Berlin Hbf and Wien Hbf
        // must be listed.
        RailSteps.type(picker, "hbf")
        val texts = RailSteps.waitFor(picker) { t -> t.any { "Wien Hbf" in it } }
        assertTrue(texts.map { it.toList() }.toString(), texts.any { "Berlin Hbf" in it } && texts.any { "Wien Hbf" in it })
        // No text may contain Paris, so the matches replace the full city list rather than being
        // added to it.
        assertFalse(texts.toString(), texts.any { "Paris" in it })
    }

    @Test
    fun searchWithNoMatchSaysSo() {
        val picker = openDeparture()
        RailSteps.waitFor(picker) { "Paris Gare de Lyon" in it }
        RailSteps.type(picker, "Atlantis")
        val notice = picker.getString(MessageStrings.destinationsNotice)
        RailSteps.waitFor(picker) { ShadowToast.getTextOfLatestToast() == notice }
        assertEquals(notice, ShadowToast.getTextOfLatestToast())
        // The picker stays open after an empty search, so nothing is returned to the home screen.
        assertFalse(picker.isFinishing)
    }
}
