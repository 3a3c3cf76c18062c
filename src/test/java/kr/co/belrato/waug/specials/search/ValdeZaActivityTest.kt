/*
 * Checks the search screen opened for a special page code. First the page's goods show; then a
 * typed word narrows them, or, when nothing matches, a popular-title section shows the page's
 * goods again. Each test publishes SUMMER before starting the screen through its start method and
 * unpublishes it after. typeAndSearch returns whether typing and submitting succeeded, and each
 * test asserts that.
 */
package kr.co.belrato.waug.specials.search

import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.specials.SpecialSteps
import kr.co.belrato.waug.specials.SpecialSteps.app
import kr.co.belrato.waug.specials.SpecialSteps.typeAndSearch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** Search within a special page: its goods first, then those whose name holds the typed word. */
@RunWith(RobolectricTestRunner::class)
class ValdeZaActivityTest {
    private lateinit var server: StandInServer

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { SpecialSteps.unpublish(); server.stop() }

    @Test
    fun showsThePagesGoodsThenTheOnesMatchingTheSearch() {
        val goods = server.state.goods.take(3)
        SpecialSteps.publish(server, "SUMMER", goods.map { it.id })
        val screen = SpecialSteps.opened { ValdeZaActivity.start(app, "SUMMER") }
        val names = goods.map { it.name }
        val shown = Screens.waitFor(screen) { texts -> names.all { it in texts } }
        assertTrue(shown.toString(), names.all { it in shown })

        val wanted = goods[1]
        // Searches for the full name of goods[1].
        assertTrue(screen.typeAndSearch(wanted.name))
        // Goods whose names contain the wanted name also match, so only those that neither equal
        // nor contain it are expected to vanish.
        val others = goods.filter { it.name != wanted.name && !it.name.contains(wanted.name) }.map { it.name }
        // Waits both for the others to disappear and for the wanted name to appear, since the
        // earlier list can still be on screen just after the search.
        val texts = Screens.waitFor(screen) { shown -> others.none { it in shown } && wanted.name in shown }
        assertTrue(texts.toString(), wanted.name in texts)
        others.forEach { assertFalse(texts.toString(), it in texts) }
    }

    @Test
    fun aSearchThatMatchesNothingOffersThePagesGoodsInstead() {
        val goods = server.state.goods.take(2)
        SpecialSteps.publish(server, "SUMMER", goods.map { it.id })
        val screen = SpecialSteps.opened { ValdeZaActivity.start(app, "SUMMER") }
        Screens.waitFor(screen) { goods[0].name in it }
        assertTrue(screen.typeAndSearch("no such trip"))
        val popular = app.getString(R.string.special_search_popular_title)
        val texts = Screens.waitFor(screen) { popular in it }
        // Both the popular title and every published good must be on screen.
        assertTrue(texts.toString(), popular in texts && goods.all { it.name in texts })
    }

    @Test
    fun aCodeThatNoPublishedPageHasClosesTheScreen() {
        SpecialSteps.publish(server, "SUMMER", server.state.goods.take(1).map { it.id })
        assertTrue(SpecialSteps.closesAtOnce(SpecialSteps.started { ValdeZaActivity.start(app, "WINTER") }))
    }
}
