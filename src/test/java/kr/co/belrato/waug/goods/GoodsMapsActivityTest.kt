package kr.co.belrato.waug.goods

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.gson.Gson
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.R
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
 * The goods map as the goods page's location map opens it: for the goods, at the place the server
 * gave it. The map screen itself makes its marker icons with the Maps SDK's BitmapDescriptorFactory
 * in onCreate, which needs Play services (the host lacks them), so it can't be started here.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsMapsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun locationMapOpensForTheGoodsAtItsPlace() {
        GoodsDetailActivity.start(app, 101L)
        val detail = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity!!))
        val location = detail.findViewById<View>(R.id.layout_location)
        val full = location.findViewById<View>(R.id.btn_full)
        // the page's location, once the goods came: its area's name over the map
        Screens.waitFor(detail, 15_000) { location.findViewById<TextView>(R.id.text_address).text.toString() == "Area 1" && full.isShown }
        full.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // (the page, opened on its own, also asked for the main screen beneath it)
        val started = generateSequence { shadowOf(detail).nextStartedActivity }.first { it.component?.className == GoodsMapsActivity::class.java.name }
        val goods = Gson().fromJson(started.getStringExtra("GOODS"), GoodsDTO::class.java)
        assertEquals(101L, goods.goodsId)
        // the stand-in places activity 101 of area 1 at 35.5 + 1 * 0.003 north
        assertTrue(goods.hasLocation && Math.abs(goods.getLatitude() - 35.503) < 1e-9)
    }
}
