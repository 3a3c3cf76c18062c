/*
 * Opens the pass country picker from the rail home's country field and checks both ways the picker
 * ends. Picking a country returns RESULT_OK with that country's code and label. A stopped server
 * makes the picker close with no pick. Both tests open the picker through RailSteps.openFrom by
 * the field's label, as a member would tap it.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.selectAreas

import android.app.Activity
import app.booking.model.MiveVanType
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The pass country picker, as the rail home's country field opens it: the server's countries, the pick; a failed load closes it. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPassSelectAreaActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun listsThePassCountriesAndReturnsThePickedOne() {
        val main = RailSteps.openMain(server, MiveVanType.Pass)
        val picker = RailSteps.openFrom(main, RailSteps.app.getString(R.string.rail_pass_select_country))
        val texts = RailSteps.waitFor(picker) { "Spain" in it }
        // The wait stops as soon as Spain shows; the other five names are then required, so a
        // partial list fails.
        assertTrue(texts.toString() + server.state.log, listOf("France", "Switzerland", "Italy", "Austria", "Spain", "Europe").all { it in texts })

        RailSteps.tap(picker, "Italy")
        // The tap finishes the picker at once, with no wait, and the result pairs the code IT with
        // the label Italy.
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("IT", shadowOf(picker).resultIntent.getStringExtra("code"))
        assertEquals("Italy", shadowOf(picker).resultIntent.getStringExtra("label"))
    }

    @Test
    fun aFailedLoadClosesThePicker() {
        val main = RailSteps.openMain(server, MiveVanType.Pass)
        // The home must show its country field before the server stops, so only the picker's own
        // load meets the stopped server.
        RailSteps.waitFor(main) { RailSteps.app.getString(R.string.rail_pass_select_country) in it }
        server.stop()
        val picker = RailSteps.openFrom(main, RailSteps.app.getString(R.string.rail_pass_select_country))
        // No row is tapped: with the server down, the picker finishes by itself.
        RailSteps.waitFor(picker) { picker.isFinishing }
        assertTrue(picker.isFinishing)
    }
}
