/*
 * Opens the pass start-date picker from the rail home's date field and taps the day three days
 * after tomorrow. It then confirms and expects RESULT_OK with that day in the startDate extra.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.selectDate

import android.app.Activity
import app.booking.model.MiveVanType
import java.time.LocalDate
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
import stubs.server.StandInServer

/** The pass start date picker, as the rail home's date field opens it (on tomorrow), and the pick of a day. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPassSelectDateActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun returnsThePickedDay() {
        val main = RailSteps.openMain(server, MiveVanType.Pass)
        // The wait needs a shown text containing datePattern. The let then drops the texts, so
        // openFrom is always given the literal "datePattern".
        val field = RailSteps.waitFor(main) { "datePattern" in it }.let { "datePattern" }
        val picker = RailSteps.openFrom(main, field)
        val tomorrow = LocalDate.now().plusDays(1)
        // If tomorrow is 30 June, the target is 3 July and the wait looks for "3"; tapDay gets
        // tomorrow as well as the target.
        val target = tomorrow.plusDays(3)
        RailSteps.waitFor(picker) { target.dayOfMonth.toString() in it }
        RailSteps.tapDay(picker, target, tomorrow)
        // The confirm button's label comes from the resources module's R, not the app's R.
        RailSteps.tap(picker, picker.getString(resources.R.string.r4))
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // LocalDate.toString gives the yyyy-MM-dd form, so the extra must match that form exactly.
        assertEquals(target.toString(), shadowOf(picker).resultIntent.getStringExtra("startDate"))
    }
}
