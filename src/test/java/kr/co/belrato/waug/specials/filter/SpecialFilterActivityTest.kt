/*
 * Exercises the special page's filter screen under Robolectric, with the page published by
 * SpecialSteps and its categories served by a StandInServer. The test opens the filter directly,
 * waits for the first goods' category, taps it and then taps the apply button. It then checks the
 * list intent that was started and that the filter is finishing.
 */
package kr.co.belrato.waug.specials.filter

import app.booking.model.ListLayout
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.specials.SpecialSteps
import kr.co.belrato.waug.specials.SpecialSteps.app
import kr.co.belrato.waug.specials.list.SpecialActivitiesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A special page's filter: the categories its filter offers (from the server), the checked ones applied to the list. */
@RunWith(RobolectricTestRunner::class)
class SpecialFilterActivityTest {
    private lateinit var server: StandInServer

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { SpecialSteps.unpublish(); server.stop() }

    @Test
    fun appliesTheCheckedCategoryToTheList() {
        val goods = server.state.goods.take(6)
        SpecialSteps.publish(server, "SUMMER", goods.map { it.id })
        // "NEW" is passed in here and later checked to reach the list as its sortType.
        val screen = SpecialSteps.opened { SpecialFilterActivity.start(app, "SUMMER", emptyList(), "NEW", ListLayout.Grid) }
        val category = server.state.categories.first { it.id == goods.first().categoryId }
        val texts = Screens.waitFor(screen) { category.name in it }
        // "Kinds" is the filter title SpecialSteps publishes in every language.
        assertTrue(texts.toString(), "Kinds" in texts && category.name in texts)

        assertTrue(Screens.tap(screen.window.decorView, category.name))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Screens.describe(screen)
        assertTrue(Screens.tap(screen.window.decorView, app.getString(R.string.filter_apply)))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // the filter closes as it opens the list (a screen closing as its task's root also opens home)
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Every started intent is drained and searched, because the list is not the only screen
        // started.
        val list = started.first { it.component?.className == SpecialActivitiesActivity::class.java.name }
        // Category ids arrive as an ArrayList of strings, so the expected value is built the same
        // way for equals to hold.
        assertEquals(arrayListOf(category.id.toString()), list.getSerializableExtra("selectedCategoryIds"))
        assertEquals("NEW", list.getStringExtra("sortType"))
        assertTrue(screen.isFinishing)
    }
}
