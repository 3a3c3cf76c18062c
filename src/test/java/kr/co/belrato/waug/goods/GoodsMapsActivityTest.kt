package kr.co.belrato.waug.goods

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.gson.Gson
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.StandInMap
import stubs.server.Routes
import stubs.server.StandInServer

/**
 * The goods map as the goods page's location map opens it: for the goods, at the place the server
 * gave it; opened (the Maps SDK without Play services: the host's stand-in, [StandInMap]), it marks the
 * goods near it from the server and its card's wish reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsMapsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The map screen's intent, as the goods page of 101 starts it from its location's full-map button. */
    private fun mapIntent(): Intent {
        GoodsDetailActivity.start(app, 101L)
        val detail = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity!!))
        val location = detail.findViewById<View>(R.id.layout_location)
        val full = location.findViewById<View>(R.id.btn_full)
        // the page's location, once the goods came: its area's name over the map
        Screens.waitFor(detail, 15_000) { location.findViewById<TextView>(R.id.text_address).text.toString() == "Area 1" && full.isShown }
        full.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // (the page, opened on its own, also asked for the main screen beneath it)
        return generateSequence { shadowOf(detail).nextStartedActivity }.first { it.component?.className == GoodsMapsActivity::class.java.name }
    }

    @Test
    fun locationMapOpensForTheGoodsAtItsPlace() {
        val started = mapIntent()
        val goods = Gson().fromJson(started.getStringExtra("GOODS"), GoodsDTO::class.java)
        assertEquals(101L, goods.goodsId)
        // the stand-in places activity 101 of area 1 at 35.5 + 1 * 0.003 north
        assertTrue(goods.hasLocation && Math.abs(goods.getLatitude() - 35.503) < 1e-9)
    }

    @Test
    fun marksTheNearGoodsAndTheCardsWishReachesTheServer() {
        val member = server.state.members.first { it.id == "member1" }
        AuthManager.saveToken(app, server.state.signIn(member.id))
        val intent = mapIntent()
        // (the goods page's own map marks the goods too)
        StandInMap.markers.clear()
        val map = Screens.idle(ActivityScenario.launch<Activity>(intent))
        // the other goods of area 1 (the server's nears), then the goods itself on top
        val near = server.state.goods.filter { it.areaId == 1L && it.id != 101L }.sortedByDescending { it.buyCount }.take(10) +
            server.state.goods.filter { it.id == 101L }
        Screens.waitFor(map, 15_000) { StandInMap.markers.size == near.size }
        assertEquals(near.map { Routes(server.state).positionJson(it)["positionY"]!!.toDouble() }, StandInMap.markers.map { it.position.latitude })
        val card = map.findViewById<View>(R.id.viewGoodCard)
        assertTrue(card.isShown)
        card.findViewById<View>(R.id.imageWish).performClick()
        Screens.waitFor(map, 15_000) { 101L in server.state.wishes[member.idx].orEmpty() }
        assertTrue(101L in server.state.wishes[member.idx].orEmpty())
    }
}
