/*
 * Follows the older area screens from the area's activity list to its map, then from the map's
 * filter menu item to the area filter. Every scenario launch opens is kept in opened. down closes
 * them newest first, idles the main looper and then stops the server. The map is only reached
 * through its intent and its menu, so nothing here waits on the map being ready.
 */
package kr.co.belrato.waug.area

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.booking.model.ListLayout
import app.start.Screens
import kr.co.belrato.waug.IdRes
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
 * The older area map, as the area's activity list opens it. The map itself needs Google Play
 * services, which the host lacks (its markers and cards draw only once the map is ready); its
 * filter button hands the list's filter to the area filter, which shows the area's sights.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AreaMapActivityTest {
    private lateinit var server: StandInServer
    /**
     * Screens are appended in the order they were launched, so the last entry is the screen opened
     * last.
     */
    private val opened = mutableListOf<ActivityScenario<Activity>>()
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }

    @After fun down() {
        // Reversing the list closes each screen before the one that started it.
        opened.reversed().forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /**
     * intent!! makes a missing start fail at this line, before ActivityScenario is reached.
     */
    private fun launch(intent: android.content.Intent?) = Screens.idle(ActivityScenario.launch<Activity>(intent!!).also { opened += it })

    @Test
    fun theMapsFilterOpensTheAreaFilterWithTheListsFilter() {
        AreaGoodsActivity.start(app, 1L, ListLayout.Grid, categoryId = 1L)
        val list = launch(shadowOf(app).nextStartedActivity)
        Screens.waitFor(list) { "Activity 100" in it && "Activity 103" in it }
        list.findViewById<View>(R.id.btnMap).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The list starts the map with a plain start, so nextStartedActivity holds it.
        val mapIntent = shadowOf(list).nextStartedActivity
        assertEquals(AreaMapActivity::class.java.name, mapIntent?.component?.className)
        val map = launch(mapIntent)
        // clickMenuItem dispatches the filter item without the map or its toolbar having to draw.
        shadowOf(map).clickMenuItem(IdRes.actionFilter)
        shadowOf(Looper.getMainLooper()).idle()
        // The map starts the filter for a result, so its intent is read from
        // nextStartedActivityForResult, not nextStartedActivity.
        val filterIntent = shadowOf(map).nextStartedActivityForResult?.intent
        assertEquals(AreaFilterActivity::class.java.name, filterIntent?.component?.className)
        val filter = launch(filterIntent)
        // The sights come from the server even though the map itself never becomes ready.
        val texts = Screens.waitFor(filter) { it.containsAll(listOf("Sight 10", "Sight 11")) }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(listOf("Sight 10", "Sight 11")))
    }
}
