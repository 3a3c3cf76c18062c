package kr.co.belrato.waug.ota.accommodations.calendar

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.order.OrderSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Picking a stay's dates as the stays home opens it (AccommodationCalendarActivity.start). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationCalendarActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val checkIn = LocalDate.now().plusDays(7)
    private val checkOut = LocalDate.now().plusDays(9)

    private fun opened(): Activity = Screens.idle(ActivityScenario.launch(
        OrderSteps.launched(app) { AccommodationCalendarActivity.start(app, it, checkIn, checkOut) }))

    @Test
    fun confirmingReturnsTheStay() {
        val screen = opened()
        assertTrue(Screens.tap(screen.window.decorView, "select_date_confirm"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(checkIn, shadowOf(screen).resultIntent.getSerializableExtra("checkInDate"))
        assertEquals(checkOut, shadowOf(screen).resultIntent.getSerializableExtra("checkOutDate"))
    }
}
