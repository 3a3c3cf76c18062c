/*
 * A Robolectric test of the price list that a hotel's detail opens, run against a fresh
 * StandInServer. The detail is opened through AllStaySteps, and the Intent it starts for a result
 * is checked and then launched on its own. The test then waits for all four offers of Stay 1-4.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Application
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.R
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

/** A hotel's every offer, as its detail's price-list button opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASHotelDetailPriceListActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun listsEverySitesOfferOfTheHotelsRooms() {
        val detail = AllStaySteps.openHotel(app, "Stay 1-4")
        // The detail must show its offers before the price-list button is tapped.
        Screens.waitFor(detail, 15_000) { t -> t.any { "81,000" in it } }
        AllStaySteps.tap(detail.findViewById<View>(R.id.btnPriceList))
        val started = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(ASHotelDetailPriceListActivity::class.java.name, started.component?.className)

        val prices = Screens.idle(ActivityScenario.launch(started))
        // Stay 1-4's night: Standard 81,000 (Site A) or 89,100 (Site B), Deluxe 121,500 or 133,650
        val offers = listOf("81,000", "89,100", "121,500", "133,650")
        // Each price is matched as part of a text, so a text holding more than the number still
        // counts.
        val texts = Screens.waitFor(prices, 15_000) { t -> offers.all { p -> t.any { p in it } } }
        assertTrue(texts.toString(), "Stay 1-4" in texts && offers.all { p -> texts.any { p in it } })
    }
}
