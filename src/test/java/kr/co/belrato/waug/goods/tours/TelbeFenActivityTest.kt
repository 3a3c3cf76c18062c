/*
 * Builds a one-stop day and starts the course map through its `start` helper, then checks the map
 * is open and its texts include the day title. The second test launches from a bare intent and
 * expects the screen to finish during `create`.
 */
package kr.co.belrato.waug.goods.tours

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.core.data.model.response.activities.tours.JalvaNexDTO
import kr.co.belrato.core.data.model.response.activities.tours.TourLocationDTO
import kr.co.belrato.core.data.model.response.activities.tours.TourScheduleDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older tour course map, as the older itinerary's full-map button opens it for a day: titled by the day; without a schedule it closes. */
@RunWith(RobolectricTestRunner::class)
class TelbeFenActivityTest {
    /**
     * Read again on every use, so each access returns the application context of the current test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun opensTheDaysMapUnderItsScheduleTitle() {
        // One location and one named stop at a time, the least a day needs for the map to show.
        val day = TourScheduleDTO(listOf(TourLocationDTO(1, 37.57, 126.98)), listOf(JalvaNexDTO("Palace", "09:00")))
        // Index 1 goes in, and the assertion expects the title formatted with 2, so the shown day
        // number is the index plus one.
        TelbeFenActivity.start(context, 1, day)
        val screen = ViewerSteps.launched(context)
        val texts = Screens.describe(screen)
        assertTrue(texts.toString(), !screen.isFinishing && context.getString(R.string.tour_schedule_title, 2) in texts)
    }

    @Test
    fun withoutAScheduleTheMapCloses() {
        // Only the index extra is set and no schedule. Since `create()` alone already reports
        // `isFinishing`, the screen gives up inside `onCreate`.
        val intent = Intent(context, TelbeFenActivity::class.java).putExtra("index", 1)
        assertTrue(Robolectric.buildActivity(TelbeFenActivity::class.java, intent).create().get().isFinishing)
    }
}
