/*
 * Checks RentalCarCalendarActivity through its launch helper, which takes start and end as
 * strings. OrderSteps.launched builds the intent from a start call given its `it`.
 * selectReturnsTheRange reads the result from the picker's shadow.
 * unreadableDatesCloseWithoutAResult launches for a result through ActivityScenario, so the
 * screen's own finish can be seen.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.launch
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The pick-up and return picker: the chosen range goes back to the caller; without a readable range it closes. */
@RunWith(RobolectricTestRunner::class)
class RentalCarCalendarActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun selectReturnsTheRange() {
        // The default period with two days added to its end. Both ends are sent as their toString
        // forms, and the result must echo those strings unchanged.
        val range = RequiredRentalCarDateData().let { it.copy(endDateTime = it.endDateTime.plusDays(2)) }
        val screen = launch(OrderSteps.launched(app) {
            RentalCarCalendarActivity.launch(app, it, range.startDateTime.toString(), range.endDateTime.toString())
        })
        // Select is tapped without touching the calendar, so the range goes back exactly as it was
        // given.
        assertTrue(screen.tapText(app.getString(R.string.select_button)))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(range.startDateTime.toString(), shadowOf(screen).resultIntent.getStringExtra("changedStartDate"))
        assertEquals(range.endDateTime.toString(), shadowOf(screen).resultIntent.getStringExtra("changedEndDate"))
    }

    @Test
    fun unreadableDatesCloseWithoutAResult() {
        // These strings lack the time part that the first test's toString values carry. The picker
        // must finish at once with RESULT_CANCELED.
        val scenario = ActivityScenario.launchActivityForResult<Activity>(
            OrderSteps.launched(app) { RentalCarCalendarActivity.launch(app, it, "2027-01-10", "2027-01-12") })
        // idle lets the finish run, so the scenario is DESTROYED before its state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }
}
