/*
 * Drives the older area page into its search under Robolectric, against a StandInServer started
 * before each test and stopped after it. The test starts AreaActivity for area 1, launches the
 * intent that produced and waits for the area title. It clicks the view R.id.c and follows the
 * screen that starts, which must be SearchActivity. It then enters a keyword, fires the search
 * editor action and waits for the filtered list.
 */
package kr.co.belrato.waug.search

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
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

/**
 * The older activity search, as the older area page's search button opens it (outside the Korean
 * locale): a keyword typed and searched lists the area's goods on the server whose names hold it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SearchActivityTest {
    private lateinit var server: StandInServer
    private lateinit var scenario: ActivityScenario<Activity>
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }

    @After fun down() {
        // The scenario is closed and the looper idled before the server stops, so work the closing
        // screen posts runs while the server still answers.
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    @Test
    fun areaSearchListsTheAreasGoodsThatHoldTheKeyword() {
        AreaActivity.start(app, 1L)
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
        val area = Screens.idle(scenario)
        Screens.waitFor(area) { "Area 1" in it }
        area.findViewById<View>(R.id.c).performClick()
        // Idling runs the click's posted work, so the started intent is on the area's shadow
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val search = Screens.follow(shadowOf(area).nextStartedActivity)
        assertEquals(SearchActivity::class.java, search.javaClass)

        search.findViewById<EditText>(R.id.edit_search_keyword).apply {
            setText("Activity 101")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // Waiting also for "Activity 100" to be gone means the list has narrowed to the keyword,
        // not merely shown a list that happens to include it.
        val texts = Screens.waitFor(search) { "Activity 101" in it && "Activity 100" !in it }
        // The server's request log goes into the failure message, so a miss shows which calls were
        // made.
        assertTrue(texts.toString() + server.state.log, "Activity 101" in texts && "Activity 100" !in texts)
    }
}
