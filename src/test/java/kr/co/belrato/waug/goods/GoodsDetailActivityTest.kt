package kr.co.belrato.waug.goods

import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older goods page, opened through its start() as the area screens' goods open it: below the
 * goods it shows the review summary, the options and the related goods the server gives for it.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheReviewSummaryOptionsAndRelatedGoods() {
        GoodsDetailActivity.start(app, 101L)
        val detail = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity!!))
        // activity 101's review (the member's), its option, and the other activities of area 1, most bought first
        val expected = listOf("Review of Activity 101", "Standard", "Activity 103", "Activity 102")
        val texts = Screens.waitFor(detail, 15_000) { it.containsAll(expected) }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(expected))
    }
}
