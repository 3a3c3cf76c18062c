package kr.co.belrato.waug.goods.tours

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * The older tour itinerary as the older goods page opens it for its result: the course's title and
 * a tab per day from the server, the first day's stops on its page; a course the server doesn't
 * have shows its message and closes with the load failure.
 */
@RunWith(RobolectricTestRunner::class)
class TourDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun open(goodsId: Long, courseId: Long) = Screens.idle(ActivityScenario.launch<android.app.Activity>(
        OrderSteps.launched(context) { TourDetailActivity.start(context, it, goodsId, courseId, "") }))

    @Test
    fun showsTheCourseAndItsFirstDaysStops() {
        val course = server.state.tourCourses.first()
        val stops = course.days.first().map { it.first }
        val day = context.getString(R.string.tour_schedule_title, 1)
        val texts = Screens.waitFor(open(course.goodsId, course.id)) { it.contains(course.title) && it.containsAll(stops) }
        assertTrue(texts.toString() + server.state.log, texts.contains(course.title) && texts.containsAll(stops))
        assertEquals(texts.toString(), course.days.size, texts.count { it == day })
    }

    @Test
    fun aCourseTheServerLacksClosesWithTheFailure() {
        val goods = server.state.goods.first()
        val screen = open(goods.id, 999_999)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        assertEquals(TourDetailActivity.FAIL_REQUEST_CONTENT, shadowOf(screen).resultCode)
        assertTrue(ShadowToast.getTextOfLatestToast().orEmpty(), ShadowToast.getTextOfLatestToast().orEmpty().contains("999999"))
    }
}
