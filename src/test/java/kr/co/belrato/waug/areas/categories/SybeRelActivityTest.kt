/*
 * Tests SybeRelActivity, an area's activity list by category, through its startActivity entry
 * point. Every test opens area 1 in category 1 and waits for the first activities to show before
 * acting. It then checks the texts after a category tap, an opening sort, or an unchanged price
 * filter. Texts are read and tapped through Screens, and through the tapInAnyWindow and textsWhen
 * extensions from RentalCarSteps.
 */
package kr.co.belrato.waug.areas.categories

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.res2.StringResources
import aq.AreaStringIds
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapInAnyWindow
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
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

/** An area's activities by category: the server's activities of the area in the category opened, another category when tapped, in the sort it was opened with. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SybeRelActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * categoryId is nullable in this signature, but every test here passes 1L. sortKey defaults to
     * "RECOMMEND", and only theSortItIsOpenedWithStaysSelected passes another key.
     */
    private fun open(areaId: Long, categoryId: Long?, sortKey: String = "RECOMMEND"): Activity {
        SybeRelActivity.startActivity(context, areaId, categoryId, sortKey)
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    @Test
    fun showsTheAreasActivitiesOfTheCategory() {
        // Area 1's activities 100 and 103 are of Category 1; 101 of Category 2.
        val screen = open(1L, 1L)
        val texts = Screens.waitFor(screen) { it.contains("Activity 100") && it.contains("Activity 103") }
        // Besides the two activities, the area's name "Area 1" must also be on screen.
        assertTrue(texts.toString() + server.state.log, texts.contains("Area 1") && texts.contains("Activity 100") && texts.contains("Activity 103"))
        // 101 is in Category 2 and 200 is not among area 1's Category 1 activities, so neither may
        // appear.
        assertTrue(texts.toString(), !texts.contains("Activity 101") && !texts.contains("Activity 200"))
    }

    @Test
    fun anotherCategoryShowsItsActivities() {
        val screen = open(1L, 1L)
        // Waiting for the first page before tapping means the tap acts on a loaded screen.
        Screens.waitFor(screen) { it.contains("Activity 100") }
        // tap reports whether it found the text, so a missing "Category 2" fails at this line.
        assertTrue(Screens.tap(screen.window.decorView, "Category 2"))
        // The wait also requires 100 to be gone, so the old category's list has been replaced, not
        // extended.
        val texts = Screens.waitFor(screen) { it.contains("Activity 101") && !it.contains("Activity 100") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Activity 101") && !texts.contains("Activity 100"))
    }

    @Test
    fun theSortItIsOpenedWithStaysSelected() {
        val newest = context.getString(StringResources.sortNew)
        // The key "NEW" is expected to show as the sortNew label once the list has loaded.
        val screen = open(1L, 1L, sortKey = "NEW")
        val texts = Screens.waitFor(screen) { newest in it && "Activity 100" in it }
        assertTrue(texts.toString() + server.state.log, newest in texts && "Activity 103" in texts)
    }

    @Test
    fun thePriceFilterAppliedAsOpenedKeepsEveryActivity() {
        // The slider hands back the range it shows, lowest first, so applying it unchanged filters nothing out.
        val screen = open(1L, 1L)
        // This is the price label shown while no range is set; after applying, the test expects it
        // to still be shown.
        val noPrice = context.getString(AreaStringIds.priceDefault)
        Screens.waitFor(screen) { it.contains("Activity 100") }
        assertTrue(Screens.tap(screen.window.decorView, noPrice))
        // tapInAnyWindow looks beyond screen.window for the apply label, and its result is
        // asserted so that a missing button fails here.
        assertTrue(screen.tapInAnyWindow(context.getString(AreaStringIds.applyButton)))
        val texts = screen.textsWhen { "Activity 100" in it && "Activity 103" in it }
        // Both Category 1 activities still appear, and the label is still the default one, so the
        // unchanged range filtered nothing.
        assertTrue(texts.toString() + server.state.log, "Activity 100" in texts && "Activity 103" in texts && noPrice in texts)
    }
}
