/*
 * Opens the rail home in point-to-point mode, opens the date picker from its datePattern field,
 * picks the day three days after tomorrow and confirms with the Booking4 text. The picker must
 * then finish with RESULT_OK and a startDateTime extra holding that day at the preset 09:00.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectDate

import android.app.Activity
import app.booking.model.MiveVanType
import java.time.LocalDate
import java.time.LocalDateTime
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

/** The departure date of a one-way point-to-point search, as the rail home's date field opens the picker (on tomorrow 09:00). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPSelectDateActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun returnsThePickedDayAtTheChosenTime() {
        val main = RailSteps.openMain(server, MiveVanType.PTP)
        val picker = RailSteps.openFrom(main, "datePattern")
        val tomorrow = LocalDate.now().plusDays(1)
        val target = tomorrow.plusDays(3)
        // Waiting on the day number only ensures the calendar has drawn; it does not tell one
        // month from another.
        RailSteps.waitFor(picker) { target.dayOfMonth.toString() in it }
        // The target is tomorrow plus three days; tapDay gets tomorrow too, the day the picker
        // opens on, while the time stays at 09:00.
        RailSteps.tapDay(picker, target, tomorrow)
        RailSteps.tap(picker, picker.getString(resources.StringResources.Booking4))
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(target.atTime(9, 0), shadowOf(picker).resultIntent.getSerializableExtra("startDateTime", LocalDateTime::class.java))
    }
}
