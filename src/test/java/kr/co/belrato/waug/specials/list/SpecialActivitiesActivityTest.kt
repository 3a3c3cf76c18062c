/*
 * Drives the special-page goods list through its start method with a page code, selected category
 * ids, a sort key and a layout, then reads the screen's texts once they settle. Each test
 * publishes the SUMMER page on the server first and unpublishes it afterwards, so no page is left
 * over for the next test. The tests check three cases: one chosen category narrows the goods, a
 * page published with filtered = false still lists its goods, and a code with no published page
 * closes the screen at once.
 */
package kr.co.belrato.waug.specials.list

import app.booking.model.ListLayout
import app.start.Screens
import kr.co.belrato.waug.specials.SpecialSteps
import kr.co.belrato.waug.specials.SpecialSteps.app
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** A special page's goods list: the page's categories from its filter, narrowed to the chosen one. */
@RunWith(RobolectricTestRunner::class)
class SpecialActivitiesActivityTest {
    private lateinit var server: StandInServer

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { SpecialSteps.unpublish(); server.stop() }

    @Test
    fun showsOnlyTheGoodsOfTheChosenCategory() {
        val goods = server.state.goods.take(6)
        SpecialSteps.publish(server, "SUMMER", goods.map { it.id })
        // The first good's category is the one picked, so at least one good is known to fall in
        // it.
        val chosen = goods.first().categoryId
        val screen = SpecialSteps.opened {
            SpecialActivitiesActivity.start(app, "SUMMER", listOf(chosen.toString()), "RECOMMEND", ListLayout.Wide)
        }
        val inCategory = goods.filter { it.categoryId == chosen }.map { it.name }
        val others = goods.filter { it.categoryId != chosen }.map { it.name }
        // The wait is only for the first in-category name; the absence checks below run on that
        // same snapshot of texts.
        val texts = Screens.waitFor(screen) { inCategory.first() in it }
        assertTrue(texts.toString(), inCategory.first() in texts)
        others.forEach { assertFalse(texts.toString(), it in texts) }
        // the filter's categories, from the server
        assertTrue(texts.toString(), server.state.categories.first { it.id == chosen }.name in texts)
    }

    @Test
    fun aPageWithoutFiltersListsItsGoods() {
        val good = server.state.goods.first()
        SpecialSteps.publish(server, "SUMMER", listOf(good.id), filtered = false)
        val screen = SpecialSteps.opened {
            SpecialActivitiesActivity.start(app, "SUMMER", emptyList(), "RECOMMEND", ListLayout.Wide)
        }
        val texts = Screens.waitFor(screen) { good.name in it }
        assertTrue(texts.toString() + server.state.log, good.name in texts)
    }

    @Test
    fun aCodeThatNoPublishedPageHasClosesTheScreen() {
        SpecialSteps.publish(server, "SUMMER", server.state.goods.take(1).map { it.id })
        assertTrue(SpecialSteps.closesAtOnce(SpecialSteps.started {
            SpecialActivitiesActivity.start(app, "WINTER", emptyList(), "RECOMMEND", ListLayout.Grid)
        }))
    }
}
