package kr.co.belrato.waug.main.welriVia

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import app.di2.MessageStrings
import kr.co.belrato.waug.R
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
import org.robolectric.Shadows.shadowOf
import stubs.host.StandInMap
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
     * As an area's nearby map opens it (at the area's place): the map, once loaded, asks the server for
     * the activities inside its bounds; only those of the area whose stays lie inside come back, their
     * categories show over the map and each is marked on it.
     */
    @Test
    fun theMapsBoundsBringTheActivitiesInsideThem() {
        StandInMap.markers.clear()
        WelriViaActivity.start(app, "Area 1", 35.5, 127.5, 12.0f)
        val map = ViewerSteps.launched(app) as ComponentActivity
        val inside = server.state.goods.filter { it.areaId == 1L }.map { it.id }
        val texts = Screens.waitFor(map) { "Category 1" in it && StandInMap.markers.size == inside.size }
        assertTrue(texts.toString() + server.state.log, "Category 1" in texts)
        assertEquals(inside, ViewModelProvider(map)[WelriViaViewModel::class.java].activityListState.value.map { it.goodsId })
        assertEquals(inside.size, StandInMap.markers.size)
    }

    /**
     * The app link opens the map with no place: the map, once loaded, asks the server for its bounds,
     * and for a person who allowed location it moves to the device's place (the host's, among Area 1's
     * stays); refreshing there brings the activities around them, their categories shown and marked.
     */
    @Test
    fun theNearActivitiesLinkOpensTheMapThatAsksForItsBounds() {
        StandInMap.markers.clear()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val link = "waugapp://${app.getString(MessageStrings.hostWelriVia)}"
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)).close()
        shadowOf(Looper.getMainLooper()).idle()
        val map = ViewerSteps.launched(app) as ComponentActivity
        assertEquals(WelriViaActivity::class.java, map.javaClass)
        val refresh = app.getString(R.string.refresh_activities)
        Screens.waitFor(map) { refresh in it && "GET /v1/map/activities" in server.state.log }
        assertTrue(server.state.log.toString(), "GET /v1/map/activities" in server.state.log)
        assertTrue(Screens.tap(map.window.decorView, refresh))
        val inside = server.state.goods.filter { it.areaId == 1L }.map { it.id }
        val texts = Screens.waitFor(map) { "Category 1" in it && StandInMap.markers.size == inside.size }
        assertTrue(texts.toString() + server.state.log, "Category 1" in texts)
        assertEquals(inside, ViewModelProvider(map)[WelriViaViewModel::class.java].activityListState.value.map { it.goodsId })
    }
}
