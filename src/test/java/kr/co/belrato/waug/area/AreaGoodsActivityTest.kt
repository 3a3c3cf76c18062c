package kr.co.belrato.waug.area

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.booking.model.ListLayout
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The older list of an area's activities: the area's name and the server's activities of the area in the category it was opened with. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AreaGoodsActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheAreasActivitiesOfTheCategory() {
        // Area 1's activities 100 and 103 are of Category 1; 101 of Category 2.
        AreaGoodsActivity.start(context, 1L, ListLayout.Grid, categoryId = 1L)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(screen) { it.containsAll(listOf("Area 1", "Activity 100", "Activity 103")) }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(listOf("Area 1", "Activity 100", "Activity 103")))
        assertTrue(texts.toString(), "Activity 101" !in texts && "Activity 200" !in texts)
    }
}
