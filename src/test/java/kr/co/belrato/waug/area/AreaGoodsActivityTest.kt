package kr.co.belrato.waug.area

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.booking.model.ListLayout
import app.sortoption.SortOptions
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.allstay.AllStaySteps.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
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

    /** The view taking taps that shows [text] under [root] (the view itself or a parent). */
    private fun tappable(root: View, text: String): View? {
        var view: View? = root.withText(text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view
    }

    @Test
    fun aFilterResetWhileASortIsLoadingShowsTheResetList() {
        // Area 1's activities by the lowest sale price: 100, 101, 102, 103; of Category 1 only 100 and 103.
        AreaGoodsActivity.start(context, 1L, ListLayout.Agenda, categoryId = 1L)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val reset = context.getString(R.string.term_reset)
        Screens.waitFor(screen) { it.containsAll(listOf("Activity 100", "Activity 103", reset)) }
        screen.findViewById<View>(R.id.sortButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tappable(ShadowDialog.getLatestDialog().window!!.decorView, SortOptions.getSortLabels(context)[SortOptions.toIndex("MIN")])!!.performClick()
        // the sorted page is still on its way when the filters are reset
        tappable(screen.window.decorView, reset)!!.performClick()
        val byPrice = listOf("Activity 100", "Activity 101", "Activity 102", "Activity 103")
        Screens.waitFor(screen) { t -> t.filter { it in byPrice } == byPrice }
        val texts = Screens.waitFor(screen, 1_000) { false }
        assertEquals(texts.toString() + server.state.log, byPrice, texts.filter { it in byPrice })
    }
}
