package kr.co.belrato.waug.main.search

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.search.parameter.SearchScreenParameter
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kr.co.belrato.waug.R
import org.junit.Assert.assertEquals
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The activity search as the home tab's search bar opens it: a keyword lists the server's matching activities (a tall screen shows the result grid under the filters); one without matches shows the empty state after its one empty page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SearchActivityTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    @Test
    fun keywordListsTheMatchingActivities() {
        SearchActivity.start(app, SearchScreenParameter(keyword = "Activity 30"))
        val scenario = ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity)
        val texts = Screens.waitFor(Screens.idle(scenario)) { "Activity 302" in it }
        // closed here, so no task of this screen is left on the looper for the next test's screens
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString() + server.state.log, "Activity 300" in texts && "Activity 302" in texts && "Activity 203" !in texts)
    }

    @Test
    fun aKeywordWithoutMatchesShowsTheEmptyStateAfterOnePage() {
        SearchActivity.start(app, SearchScreenParameter(keyword = "nothing like this"))
        val scenario = ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity)
        val pages = { server.state.log.count { it == "GET /v2/search/activities" } }
        val texts = Screens.waitFor(Screens.idle(scenario)) { app.getString(R.string.search_result_empty) in it && pages() > 0 }
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString(), app.getString(R.string.search_result_empty) in texts)
        assertEquals(server.state.log.toString(), 1, pages())
    }
}
