/*
 * Opens the tour itinerary screen for the server's first tour course and checks the course title,
 * one day tab per day and the first day's stops. setUp starts a fresh server before each test and
 * tearDown stops it. open passes startForResult to OrderSteps.launched, which supplies the caller
 * startForResult takes. The intent that comes back is launched through ActivityScenario.
 */
package kr.co.belrato.waug.activity.tours.detail

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** A tour's itinerary, opened from the product detail for its result: the course from the server, a tab per day and the first day's stops. */
@RunWith(RobolectricTestRunner::class)
class TourDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    private fun open(goodsId: Long, courseId: Long, title: String) = Screens.idle(ActivityScenario.launch<android.app.Activity>(
        OrderSteps.launched(context) { TourDetailActivity.startForResult(context, it, goodsId, courseId, title) }))

    @Test
    fun showsTheDaysOfTheCourse() {
        val course = server.state.tourCourses.first()
        // The title extra is empty, so course.title can only reach the screen from the server's
        // course.
        val screen = open(course.goodsId, course.id, "")
        val day = context.getString(kr.co.belrato.waug.R.string.tourDayTitle, 1)
        // Each day is a list of pairs, and the first element of each pair is the stop text
        // expected on screen.
        val stops = course.days.first().map { it.first }
        // The wait condition is repeated in the assertion so that a failure prints every collected
        // text.
        val texts = Screens.waitFor(screen) { it.contains(course.title) && it.containsAll(stops) }
        assertTrue(texts.toString(), texts.contains(course.title) && texts.containsAll(stops))
        assertEquals(texts.toString(), course.days.size, texts.count { it == day })
    }
}
