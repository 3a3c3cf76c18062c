package kr.co.belrato.waug.main.welriVia

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.webView.ViewerSteps
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import androidx.lifecycle.ViewModelProvider
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer
import welrivia.WelriViaViewModel

/**
 * The nearby activities map, as an area's page opens it (its name and place). The map needs Play
 * services, which the host lacks: beside it the toolbar shows the area's name and the member's cart
 * badge with the count of the server's cart.
 */
@RunWith(RobolectricTestRunner::class)
class WelriViaActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheAreasNameAndTheMembersCartCount() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
        OrderSteps.addToCart(server, token)
        val count = server.state.carts.getValue(server.state.members.first { it.id == "member1" }.idx).size.toString()
        WelriViaActivity.start(app, "Area 1", 37.57, 126.98, 12.0f)
        val map = ViewerSteps.launched(app)
        val texts = Screens.waitFor(map) { "Area 1" in it && count in it }
        assertTrue(texts.toString() + server.state.log, "Area 1" in texts && count in texts)
    }

    /**
     * The map asks for the activities inside its bounds once Play services draw it; the test asks
     * through the screen's own view model as the map's refresh does: only the activities of the
     * area whose stays lie inside come back, and their categories show above the map.
     */
    @Test
    fun theMapsBoundsBringTheActivitiesInsideThem() {
        WelriViaActivity.start(app, "Area 1", 35.5, 127.5, 12.0f)
        val map = ViewerSteps.launched(app) as ComponentActivity
        val viewModel = ViewModelProvider(map)[WelriViaViewModel::class.java]
        viewModel.requestActivities(35.6, 127.4, 35.4, 127.6)
        Screens.waitFor(map) { "Category 1" in it }
        assertEquals(server.state.goods.filter { it.areaId == 1L }.map { it.id }, viewModel.activityListState.value.map { it.goodsId })
    }
}
