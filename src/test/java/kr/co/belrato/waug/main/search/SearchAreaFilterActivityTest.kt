/*
 * Reaches the area filter the way a user does. It starts a search for "Activity", waits for the
 * filter button, taps it, and takes the intent the search started for a result. That intent is
 * then launched for a result on its own, an area is ticked and applied, and the scenario's result
 * is read.
 */
package kr.co.belrato.waug.main.search

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.res2.StringResources
import app.search.parameter.SearchScreenParameter
import app.start.Screens
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The search's area filter, as the search result's filter button opens it: the areas of the found activities, the one ticked handed back to the search on "apply". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SearchAreaFilterActivityTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    @Test
    fun theTickedAreaGoesBackToTheSearch() {
        SearchActivity.start(app, SearchScreenParameter(keyword = "Activity"))
        val search = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
        val button = app.getString(designsystem.R.string.search_area_filter)
        // Given a wait of 15_000 instead of the default one the other waits use.
        Screens.waitFor(search, 15_000) { button in it }
        ReviewSteps.tap(search, button)
        // The search starts the filter for a result, so its intent is the one started for a
        // result. The class check makes sure the tap opened the filter.
        val filter: Intent = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(SearchAreaFilterActivity::class.java.name, filter.component?.className)

        val scenario = ActivityScenario.launchActivityForResult<Activity>(filter)
        val screen = Screens.idle(scenario)
        // Area labels carry a count in brackets after the name, so they are matched by prefix. The
        // test waits until both areas show.
        val texts = Screens.waitFor(screen) { t -> t.any { it.startsWith("Area 2 (") } && t.any { it.startsWith("Area 1 (") } }
        assertTrue(texts.toString(), texts.any { it.startsWith("Area 2 (") } && texts.any { it.startsWith("Area 1 (") })
        // Area 2 is tapped by its full label as shown, count included.
        ReviewSteps.tap(screen, texts.first { it.startsWith("Area 2 (") })
        ReviewSteps.tap(screen, app.getString(StringResources.adaptLabel))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The ticked area goes back as a string of its id: here "2" for Area 2.
        assertEquals("2", scenario.result.resultData.getStringExtra("selectedAreaIds"))
    }
}
