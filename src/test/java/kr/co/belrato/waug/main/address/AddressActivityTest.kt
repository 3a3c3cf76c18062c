package kr.co.belrato.waug.main.address

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * A booking's meeting point or pick-up address on a map, as the bookings' details open it. The map
 * (and the address on its marker) needs Play services, which the host lacks: beside it shows the
 * toolbar; a place without coordinates says the location is unavailable and closes.
 */
@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun opensTheAddressMap() {
        AddressActivity.start(app, 33.5066, 126.4930, "1 Airport Road")
        val screen = ViewerSteps.launched(app)
        val title = app.getString(R.string.address_toolbar_title)
        val texts = Screens.waitFor(screen) { title in it }
        assertTrue(texts.toString(), title in texts)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aPlaceWithoutCoordinatesSaysSoAndCloses() {
        AddressActivity.start(app, null, null, "1 Airport Road")
        val screen = Robolectric.buildActivity(AddressActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        assertTrue(screen.isFinishing)
        assertEquals(app.getString(R.string.locationUnavailable), ShadowToast.getTextOfLatestToast())
    }
}
