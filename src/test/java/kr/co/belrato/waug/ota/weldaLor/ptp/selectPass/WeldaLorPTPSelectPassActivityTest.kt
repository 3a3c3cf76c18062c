/*
 * Opens the rail home in point-to-point mode, opens the pass picker from its select_pass field and
 * waits for the server's pass types. Picking Italy Flexi Pass and confirming must finish the
 * picker with RESULT_OK and a selectedPassType extra.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectPass

import android.app.Activity
import app.booking.model.MiveVanType
import app.start.Screens
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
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

/** The pass a point-to-point search applies, as the rail home's pass field opens the picker: the server's pass types, the pick. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPTPSelectPassActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun listsThePassTypesAndReturnsThePickedOne() {
        val main = RailSteps.openMain(server, MiveVanType.PTP)
        val picker = RailSteps.openFrom(main, RailSteps.app.getString(R.string.select_pass))
        val texts = RailSteps.waitFor(picker) { "Europe Global Pass" in it }
        assertTrue(texts.toString() + server.state.log, "France Pass" in texts && "Europe Global Pass" in texts)

        // The pick takes two taps, the pass and then confirm, before the picker finishes.
        RailSteps.tap(picker, "Italy Flexi Pass")
        RailSteps.tap(picker, picker.getString(strings.CommonStrings.confirm))
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The returned PassType's id must be IT_FLEXI; a missing or wrongly typed extra yields
        // null and fails.
        assertEquals("IT_FLEXI", shadowOf(picker).resultIntent.getSerializableExtra("selectedPassType", CodesWeldaLorDataDTO.PassType::class.java)?.id)
    }
}
