/*
 * Exercises the older special page under Robolectric, with its page settings activated through
 * SpecialSteps and its goods held on a StandInServer. Each test opens the page with its own start
 * code, then follows the screens it starts by draining the app's started-intent queue up to the
 * wanted class. Text on the screens is matched exactly, and taps go to the nearest ancestor that
 * listens for clicks. The published settings are cleared and the server stopped after each test.
 */
package kr.co.belrato.waug.specials

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.specials.SpecialSteps.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubs.server.StandInServer

/**
 * The older special page and the screens it opens: its filter, the filtered goods list, its
 * search and, for a page not published natively, its web page. Nothing built launches the page,
 * so each test starts it by its own intent (`SpecialActivity.startActivity`); the other screens
 * are opened from it as a person would.
 */
@RunWith(RobolectricTestRunner::class)
class SpecialActivityTest {
    private lateinit var server: StandInServer

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { SpecialSteps.unpublish(); server.stop() }

    /**
     * Pulls intents off the app's queue and discards them until one names cls. If the queue
     * empties first, first throws and fails the test.
     */
    private fun nextStarted(cls: Class<*>) =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == cls.name }

    /** Clicks the row showing [text] (the text or the nearest clickable view around it). */
    private fun click(root: View, text: String): Boolean {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Returns false when the text is absent or no ancestor up to the top view has a click
        // listener.
        var view: View? = find(root)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view?.performClick() ?: false
    }

    @Test
    fun theCheckedCategoryOfTheFilterNarrowsTheGoodsList() {
        // Six catalog goods are published, so the page's goods can span more than one category.
        val goods = server.state.goods.take(6)
        SpecialSteps.publish(server, "SUMMER", goods.map { it.id })
        val page = SpecialSteps.opened { SpecialActivity.startActivity(app, "SUMMER") }
        val shown = Screens.waitFor(page) { goods[0].name in it }
        assertTrue(shown.toString(), goods[0].name in shown)

        page.findViewById<View>(R.id.filterButton).performClick()
        val filter = SpecialSteps.launch(nextStarted(SpecialFilterActivity::class.java))
        // The first goods' category is taken, so at least one goods is expected to remain after
        // filtering.
        val category = server.state.categories.first { it.id == goods[0].categoryId }
        Screens.waitFor(filter) { category.name in it }
        assertTrue(click(filter.window.decorView, category.name))
        filter.findViewById<View>(R.id.goodsButton).performClick()

        val list = SpecialSteps.launch(nextStarted(SpecialGoodsActivity::class.java))
        val wanted = goods.filter { it.categoryId == category.id }.map { it.name }
        val others = goods.filter { it.categoryId != category.id }.map { it.name }
        val texts = Screens.waitFor(list) { t -> wanted.all { it in t } }
        assertTrue(texts.toString(), wanted.all { it in texts })
        // Each goods outside the category must also be absent, not only the checked category's
        // goods present.
        others.forEach { assertFalse(texts.toString(), it in texts) }
    }

    @Test
    fun theSearchActionOpensTheSearchOverThePagesGoods() {
        val goods = server.state.goods.take(3)
        SpecialSteps.publish(server, "SUMMER", goods.map { it.id })
        val page = SpecialSteps.opened { SpecialActivity.startActivity(app, "SUMMER") }
        Screens.waitFor(page) { goods[0].name in it }
        // The menu item is handed straight to onOptionsItemSelected, with no menu inflated or
        // tapped.
        page.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val search = SpecialSteps.launch(nextStarted(ValdeZaActivity::class.java))
        val texts = Screens.waitFor(search) { goods[0].name in it }
        assertTrue(texts.toString(), goods[0].name in texts)
        // the popular goods' title, then a card per goods of the page
        assertEquals(goods.size + 1, search.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aPageNotPublishedNativelyOpensItsWebPage() {
        // "WINTER" is not among the published pages, so the page must be destroyed on launch, with
        // its web page started instead.
        assertTrue(SpecialSteps.closesAtOnce(SpecialSteps.started { SpecialActivity.startActivity(app, "WINTER") }))
        val web = SpecialSteps.launch(nextStarted(SpecialWebViewActivity::class.java))
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // Cutting everything up to the locale's language segment keeps the check independent of
        // the host and of the device's language.
        assertEquals("/specials/WINTER?waugApp=true", url?.substringAfter("/" + java.util.Locale.getDefault().language))
    }
}
