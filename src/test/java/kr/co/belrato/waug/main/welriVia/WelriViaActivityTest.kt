package kr.co.belrato.waug.main.welriVia

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.webView.ViewerSteps
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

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
}
