/*
 * Opens special pages from waugapp links through the app's landing screen, then checks which
 * screen the started intents target and what extras they carry. land launches the link and idles
 * the main looper so the landing screen can start its target. It then returns that started intent,
 * which a test launches with SpecialSteps. A link with categories makes the main screen start the
 * list screen right away, carrying the parsed category ids and a sort name; recreating the main
 * screen must not start the list again.
 */
package kr.co.belrato.waug.specials.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import app.di2.MessageStrings
import app.start.Screens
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
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** A special (promotion) page opened from its link: the server's page and its goods, its rules on the link's values. */
@RunWith(RobolectricTestRunner::class)
class SpecialMainActivityTest {
    private lateinit var server: StandInServer

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { SpecialSteps.unpublish(); server.stop() }

    /** Opens [link] as the system does, through the app's landing screen, and returns the intent it starts. */
    private fun land(link: String): Intent {
        // The intent names a package but no component, so the activity is chosen by matching the
        // link against the app's intent filters.
        val scenario = ActivityScenario.launch<android.app.Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        // Idling the main looper lets the landing screen make its start call before the scenario
        // closes.
        shadowOf(Looper.getMainLooper()).idle()
        scenario.close()
        // Takes a start recorded on the application's shadow; it is null when nothing was started,
        // and !! then fails the test.
        return shadowOf(app).nextStartedActivity!!
    }

    private fun specialLink(path: String) = "waugapp://${app.getString(MessageStrings.hostSpecial)}$path"

    @Test
    fun linkOpensThePageWithItsGoodsSection() {
        // single() fails unless the server holds exactly one special page; this test uses it
        // without publishing one.
        val special = server.state.specials.single()
        val first = SpecialSteps.names(server, special.goodsIds).first()
        val intent = land(specialLink("/${special.code}"))
        assertEquals(SpecialMainActivity::class.java.name, intent.component?.className)
        val screen = SpecialSteps.launch(intent)
        val texts = Screens.waitFor(screen) { special.title in it && first in it }
        assertTrue(texts.toString(), special.title in texts && first in texts)
    }

    @Test
    fun aCodeThatNoPublishedPageHasClosesTheScreen() {
        SpecialSteps.publish(server, "SUMMER", server.state.goods.take(1).map { it.id })
        assertTrue(SpecialSteps.closesAtOnce(land(specialLink("/WINTER"))))
    }

    @Test
    fun categoriesInTheLinkOpenTheListOnTopWithTheLinksSort() {
        SpecialSteps.publish(server, "SUMMER", server.state.goods.take(3).map { it.id })
        val main = SpecialSteps.launch(land(specialLink("/SUMMER?categories=2,x,3&sortKey=new")))
        val list = shadowOf(main).nextStartedActivity!!
        assertEquals(SpecialActivitiesActivity::class.java.name, list.component?.className)
        // From categories=2,x,3 the list gets ["2", "3"], so the non-numeric x is dropped, and
        // sortKey=new arrives as NEW.
        assertEquals(arrayListOf("2", "3"), list.getSerializableExtra("selectedCategoryIds"))
        assertEquals("NEW", list.getStringExtra("sortType"))

        // An unrecognised sortKey such as cheapest falls back to RECOMMEND.
        val unknownSort = SpecialSteps.launch(land(specialLink("/SUMMER?categories=1&sortKey=cheapest")))
        assertEquals("RECOMMEND", shadowOf(unknownSort).nextStartedActivity!!.getStringExtra("sortType"))
    }

    @Test
    fun aRecreatedPageDoesNotOpenItsListAgain() {
        SpecialSteps.publish(server, "SUMMER", server.state.goods.take(3).map { it.id })
        val main = ActivityScenario.launch<SpecialMainActivity>(land(specialLink("/SUMMER?categories=2")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SpecialActivitiesActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate no further start is recorded, so the list opens once per link, not once
        // per creation of the main screen.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /**
     * Runs on a 2000dp-high screen, so more rows are laid out at once than at the default size.
     */
    @Test @Config(qualifiers = "h2000dp")
    fun theGoodsListLoadsItsNextPage() {
        val ids = server.state.goods.map { it.id }
        // Forty ids made by cycling through the server's goods; with 6 goods, for example, they
        // repeat every 6. That is enough for a second goods request but, as the assertion expects,
        // not a third.
        SpecialSteps.publish(server, "SUMMER", List(40) { ids[it % ids.size] })
        val screen = SpecialSteps.launch(land(specialLink("/SUMMER")))
        // Counts the goods requests in the server's log; the test expects exactly two, the first
        // page and the next.
        fun pages() = server.state.log.count { it == "GET /v1/special/goods" }
        val texts = Screens.waitFor(screen) { pages() >= 2 }
        assertEquals(texts.toString() + server.state.log, 2, pages())
    }
}
