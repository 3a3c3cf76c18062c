/*
 * Checks the room screen's guest counters and its select button without a server. Each test opens
 * the screen through OrderSteps.launched with an empty WausFilterModel, presses plus on one
 * counter, then presses select.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.WausFilterModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Setting a Waus room's guests as the room screen opens it (WausRoomInfoActivity.start). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WausRoomInfoActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun opened(): Activity =
        Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { WausRoomInfoActivity.start(app, it, WausFilterModel()) }))

    /**
     * Looks the button up inside the given counter, since both counters here use the same btnPlus
     * id, then idles the main looper so the count is updated.
     */
    private fun Activity.click(counter: Int, button: Int) {
        findViewById<View>(counter).findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAddedAdultIsReturned() {
        val screen = opened()
        screen.click(R.id.cvAdult, R.id.btnPlus)
        screen.findViewById<View>(R.id.btnSelect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val room = shadowOf(screen).resultIntent.getStringExtra("roomInfo")!!
        // One press of plus must give an adultCount of 3 in the returned JSON, so the screen is
        // expected to start from two adults.
        assertTrue(room, "\"adultCount\":3" in room)
    }

    @Test
    fun aChildWithoutAnAgeIsNotAccepted() {
        val screen = opened()
        screen.click(R.id.cvChild, R.id.btnPlus)
        screen.findViewById<View>(R.id.btnSelect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A child added with no age picked must keep the screen open instead of returning a
        // result.
        assertFalse(screen.isFinishing)
    }
}
