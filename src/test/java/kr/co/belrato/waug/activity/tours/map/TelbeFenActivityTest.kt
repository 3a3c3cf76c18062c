/*
 * Checks the tour course map screen against a fixed course built in the test, with no server
 * involved. One test starts the screen through TelbeFenActivity.start and reads its texts. The
 * other builds an intent that carries only "index" and checks that the activity finishes during
 * create.
 */
package kr.co.belrato.waug.activity.tours.map

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import app.tour.TourDetailViewData.TourDetailItem.JalvaNex
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tour.detail.TelbeFenViewData

/** The tour course map opens for a tour day's course under the tour's title; without the course it closes. */
@RunWith(RobolectricTestRunner::class)
class TelbeFenActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The course travels in the start intent, and the server plays no part here.
     */
    private val course = TelbeFenViewData(
        locations = listOf(TelbeFenViewData.Location(1, 37.57, 126.98), TelbeFenViewData.Location(2, 37.55, 126.99)),
        tourCourses = listOf(
            JalvaNex(0, true, false, "Palace", "09:00", "The palace", emptyList()),
            JalvaNex(1, false, true, "Market", "11:00", "The market", emptyList()),
        ),
    )

    @Test
    fun opensTheCourseUnderTheToursTitle() {
        TelbeFenActivity.start(context, 1, course)
        val texts = Screens.describe(ViewerSteps.launched(context))
        // start received index 1, but the expected title is formatted with 2, so the shown number
        // is one above the index.
        assertTrue(texts.toString(), context.getString(R.string.map_tour_title, 2) in texts)
    }

    @Test
    fun withoutTheCourseTheMapCloses() {
        val intent = Intent(context, TelbeFenActivity::class.java).putExtra("index", 1)
        // Only create() runs, so isFinishing being true means the missing course is caught during
        // onCreate.
        assertTrue(Robolectric.buildActivity(TelbeFenActivity::class.java, intent).create().get().isFinishing)
    }
}
