/*
 * Launches AccommodationCalendarPriceActivity directly with a default CalendarPriceParameter under
 * the "parameter" extra. It then idles the main looper and expects the scenario to be DESTROYED,
 * meaning the activity finished itself once it had started.
 */
package kr.co.belrato.waug.ota.accommodations.calendarPrice

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pricecalendar.CalendarPriceParameter

/** The room-price calendar nothing launches yet (by its own intent): it reads its parameter and closes. */
@RunWith(RobolectricTestRunner::class)
class AccommodationCalendarPriceActivityTest {
    @Test
    fun closesOnceOpened() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, AccommodationCalendarPriceActivity::class.java).putExtra("parameter", CalendarPriceParameter())
        val scenario = ActivityScenario.launch<AccommodationCalendarPriceActivity>(intent)
        // Idling runs any finish posted during start-up, so the state read next is final.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
    }
}
