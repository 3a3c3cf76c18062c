/*
 * Drives three screens in a row: the area's activity list, the area filter opened by its filter
 * button, and a new list opened by applying a sight. Each hop launches the intent the previous
 * screen last started, read through launch. The main looper is idled after every click so the
 * click's posted work, including the activity start, has run. Only the server is stopped
 * afterwards.
 */
package kr.co.belrato.waug.area

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.booking.model.ListLayout
import app.start.Screens
import kr.co.belrato.waug.R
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
 * The older area filter, as the area's activity list opens it: the area's sights from the server;
 * a sight picked and applied lists the area's activities near it, in the category chosen before.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AreaFilterActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * A depth-first search that returns the first TextView whose text equals the argument exactly,
     * checking children in index order, or null if there is none.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * This reads the last intent that from started, so it must come after the click that starts
     * the next screen and the looper idle.
     */
    private fun launch(from: Activity): Activity = Screens.idle(ActivityScenario.launch(shadowOf(from).nextStartedActivity))

    @Test
    fun aPickedSightListsTheActivitiesNearIt() {
        // Area 1: Activity 100 and 103 are of Category 1; the even-numbered ones (100, 102) are near Sight 10.
        AreaGoodsActivity.start(context, 1L, ListLayout.Grid, categoryId = 1L)
        val list = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        Screens.waitFor(list) { "Activity 100" in it && "Activity 103" in it }
        list.findViewById<View>(R.id.btnFilter).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val filter = launch(list)
        val sights = Screens.waitFor(filter) { "Sight 10" in it && "Sight 11" in it }
        assertTrue(sights.toString() + server.state.log, "Sight 10" in sights && "Sight 11" in sights)
        // The !! fails the test here if no view shows exactly "Sight 10".
        filter.window.decorView.withText("Sight 10")!!.performClick()
        filter.findViewById<View>(R.id.btnApply).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val narrowed = launch(filter)
        // Applying the filter starts a fresh AreaGoodsActivity instead of returning to the first
        // list.
        assertEquals(AreaGoodsActivity::class.java, narrowed.javaClass)
        val texts = Screens.waitFor(narrowed) { "Activity 100" in it }
        // Category 1 gives {100, 103} and being near Sight 10 gives {100, 102}; their intersection
        // leaves only Activity 100.
        assertTrue(texts.toString() + server.state.log, "Activity 100" in texts && "Activity 103" !in texts && "Activity 102" !in texts)
    }
}
