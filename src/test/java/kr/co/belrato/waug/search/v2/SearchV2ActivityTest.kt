/*
 * Exercises the tabbed search screen under Robolectric against a StandInServer, with the tab list
 * taken from the Remote Config values a test activates. openSearch starts the screen through its
 * own start code, and tabView polls until a tab's fragment has laid out the view wanted. Screens a
 * tab opens for result are read from the shadow's queue and launched by hand. Their result code
 * and data are then fed back with receiveResult, so each pick returns to the tab that asked for
 * it, before the tab's own search is pressed.
 */
package kr.co.belrato.waug.search.v2

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import database.RoomManager
import io.reactivex.rxjava3.schedulers.Schedulers
import kr.co.belrato.waug.R
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.ota.allstay.ASSuggestActivity
import kr.co.belrato.waug.ota.waus.WausAccommodationsActivity
import kr.co.belrato.waug.ota.waus.WausAreasActivity
import app.renbevan.params.RenbevanTrainsParameter
import kr.co.belrato.waug.ota.renbevan.RenbevanStationActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTrainsActivity
import kr.co.belrato.waug.ota.renbevan.TrainSteps
import kr.co.belrato.waug.search.v2.fragments.SearchV2AllStayFragment
import kr.co.belrato.waug.search.v2.fragments.SearchV2RenbevanFragment
import kr.co.belrato.waug.search.v2.fragments.SearchV2WausFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The search screen as the home tab opens it, with the tabs the server publishes (search_tab_list):
 * the Waus tab picks a stand-in area and lists its stays; the all-stay tab opens its suggestions; the
 * train tab searches the trains between the stations picked on its station screen; the activity tab
 * lists the goods the goods detail screen recorded as viewed, newest first.
 */
@RunWith(RobolectricTestRunner::class)
class SearchV2ActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() {
        // The settings a test activated are replaced with an empty map before the server stops.
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    /** Idles the main looper until [done] holds (the requests run on other threads). */
    private fun <T> until(get: () -> T, done: (T) -> Boolean): T {
        // The deadline is 15 s, so a condition that never holds ends after about 300 polls of 50
        // ms. The last value is then returned as is, and the caller's assertion reports it.
        val end = System.currentTimeMillis() + 15_000
        var value = get()
        // The sleep gives other threads time to post their answers, and idling the looper then
        // runs them before the value is read again.
        while (!done(value) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            value = get()
        }
        return value
    }

    private fun openSearch(): FragmentActivity {
        SearchV2Activity.startActivity(app)
        // The !! fails at once when no start was recorded, and the cast requires a
        // FragmentActivity because the tab helpers read its supportFragmentManager.
        return Screens.follow(shadowOf(app).nextStartedActivity!!) as FragmentActivity
    }

    /**
     * Polls until the first fragment of type F has a view with id, since a tab's page may be
     * attached only after the screen opens. If it is still absent after 15 s, the trailing !!
     * throws.
     */
    private inline fun <reified F : Fragment> FragmentActivity.tabView(id: Int): View =
        until({ supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view?.findViewById<View>(id) }) { it != null }!!

    /**
     * Depth-first search for the first TextView whose whole text equals text; partial matches are
     * not found, and any other kind of view yields null.
     */
    private fun View.withText(text: String): View? = when {
        this is android.widget.TextView && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun wausTabPicksAnAreaAndListsItsStays() {
        val search = openSearch()
        val tabs = Screens.describe(search)
        // With no tab list activated, the screen must show both the hotel tab and the all-stay
        // tab.
        assertTrue(tabs.toString(), "Hotel" in tabs && "All stays" in tabs)

        search.tabView<SearchV2WausFragment>(R.id.txtSearchResult).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tab starts the area picker for a result, so the request is taken from the for-result
        // queue and its intent is kept to route the answer back.
        val pick = shadowOf(search).nextStartedActivityForResult
        assertEquals(WausAreasActivity::class.java.name, pick.intent.component?.className)
        val areas = Screens.follow(pick.intent)
        val areaTexts = until({ Screens.describe(areas) }) { "Area 1" in it }
        assertTrue(areaTexts.toString(), "Country 1" in areaTexts && "Area 1" in areaTexts)

        // Picking the area hands it back to the tab, whose search opens that area's stays.
        var row = areas.window.decorView.withText("Area 1")!!
        // Climbs from the label to the nearest ancestor with a click listener, as the row handles
        // taps rather than its text; the climb ends at the top view when none is found.
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picked = shadowOf(areas)
        // The picker's finishing result is not delivered on its own, so its result code and intent
        // are handed to the search screen as the answer to the original request.
        shadowOf(search).receiveResult(pick.intent, picked.resultCode, picked.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        search.tabView<SearchV2WausFragment>(R.id.btnSearch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = Screens.follow(shadowOf(search).nextStartedActivity)
        assertEquals(WausAccommodationsActivity::class.java, list.javaClass)
        // The first stay's name includes the picked area's name, so its presence shows the list
        // searched the area handed back.
        val stays = until({ Screens.describe(list) }) { "Hotel Area 1 1" in it }
        assertTrue(stays.toString(), "Hotel Area 1 1" in stays)
    }

    @Test
    fun allStayTabShowsItsSearchRowAndOpensSuggestions() {
        val search = openSearch()
        val row = search.tabView<SearchV2AllStayFragment>(R.id.txt_search_result)
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(search).nextStartedActivityForResult
        assertEquals(ASSuggestActivity::class.java.name, next.intent.component?.className)
    }

    @Test
    fun aTabOfAnUnknownTypeGetsNoPageAndTheNextTabKeepsItsTitle() {
        // Only "Flights", of the unknown type flight, precedes "All stays" in this list.
        FirebaseRemoteConfig.getInstance().activate(mapOf("search_tab_list" to
            """[{"name":"Flights","type":"flight","code":""},{"name":"All stays","type":"allstay","code":""}]"""))
        val tabs = openSearch().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        // Reading every tab's title checks both that the flight entry made no tab and that the
        // next entry kept its own title.
        assertEquals(listOf("All stays"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    /** Publishes the train tab and the train calendar's range, as the console does. */
    private fun trainTab() = FirebaseRemoteConfig.getInstance().activate(mapOf("search_tab_list" to
        """[{"name":"Trains","type":"renbevan","code":""}]""",
        "renbevan_calendar_values" to """{"start":1,"end":30}""", "test_renbevan_calendar_values" to """{"start":1,"end":30}"""))

    /** Taps the train tab's station field [id], picks [station] on the station screen it opens and hands it back. */
    private fun pickStation(search: FragmentActivity, id: Int, station: String): android.content.Intent {
        // Taps the field, expects the station picker to start for a result, waits for the station
        // to show, taps it and returns its result. The request intent is returned so callers can
        // check its extras.
        search.tabView<SearchV2RenbevanFragment>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(search).nextStartedActivityForResult
        assertEquals(RenbevanStationActivity::class.java.name, asked.intent.component?.className)
        val picker = TrainSteps.open(asked.intent)
        TrainSteps.texts(picker) { station in it }
        assertTrue(TrainSteps.tap(picker, station))
        shadowOf(search).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return asked.intent
    }

    @Test
    fun trainTabSearchesTheTrainsBetweenThePickedStations() {
        trainTab()
        val search = openSearch()
        // The default of false makes a missing isDeparture extra fail, so only the departure
        // field's request passes.
        assertTrue(pickStation(search, R.id.departure_station_text, "Seoul").getBooleanExtra("isDeparture", false))
        pickStation(search, R.id.arrival_station_text, "Busan")
        val texts = until({ Screens.describe(search) }) { "Seoul" in it && "Busan" in it }
        assertTrue(texts.toString(), "Seoul" in texts && "Busan" in texts)

        search.tabView<SearchV2RenbevanFragment>(R.id.search_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The search also starts the trains screen for a result, so its intent comes from the same
        // queue.
        val trains = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(RenbevanTrainsActivity::class.java.name, trains.component?.className)
        val parameter = trains.getSerializableExtra("renbevanTrainsParameter") as RenbevanTrainsParameter
        // The outbound and inbound codes must belong to the two picked stations in pick order,
        // showing the picks reached the search request.
        assertEquals("0001" to "0006", parameter.outboundStation.code to parameter.inboundStation.code)
    }

    /** Opens [goodsId]'s detail as the app does; the screen records it in the recently viewed goods. */
    private fun viewGoods(goodsId: Long) {
        GoodsDetailActivity.start(app, goodsId)
        Screens.follow(shadowOf(app).nextStartedActivity!!)
        // The recently viewed rows are read straight from the Room database.
        val dao = RoomManager.getWaugDataBase(app).jallaVoDao()
        // The query is subscribed on the io scheduler so it runs off the main thread. Waiting
        // until the id is stored makes each view finish before the next, which fixes the order the
        // tab shows.
        until({ dao.getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.goodsId } }) { goodsId in it }
    }

    @Test
    fun activityTabListsRecentlyViewedGoodsNewestFirst() {
        // Only the activity tab is published, so the described texts come from that tab alone.
        FirebaseRemoteConfig.getInstance().activate(mapOf("search_tab_list" to """[{"name":"Activities","type":"activity","code":""}]"""))
        // Goods 400 and 301 are outside the stand-in's ten most bought, so only the recent row shows them.
        viewGoods(400)
        viewGoods(301)
        val search = openSearch()
        val texts = Screens.waitFor(search, 15_000) { "Activity 400" in it && "Activity 301" in it }
        assertTrue(texts.toString(), "Activity 400" in texts && "Activity 301" in texts)
        // Goods 301 was viewed after goods 400, so newest first places its name earlier in the
        // texts.
        assertTrue(texts.toString(), texts.indexOf("Activity 301") < texts.indexOf("Activity 400"))
    }
}
