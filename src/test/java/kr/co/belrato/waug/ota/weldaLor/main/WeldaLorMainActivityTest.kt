/*
 * Exercises the rail home's two tabs against StandInServer with no member signed in. The pass tab
 * shows its coupon, blocks its search until a country is chosen, and passes the chosen country on.
 * The point-to-point tab is reached through the app's own link. Each search test stops at the next
 * screen's intent and checks its extras without launching it. The pass search hands over a country
 * code, a label and a PassOfferBody, and the train search hands over two PTPPlaceDTO stations.
 */
package kr.co.belrato.waug.ota.weldaLor.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import android.net.Uri
import app.booking.model.MiveVanType
import app.di2.MessageStrings
import app.start.Screens
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.pass.tickets.WeldaLorTorveRixActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains.WeldaLorPTPSearchTrainsByGoingSideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The rail home: the pass search (country, then the offers) and the point-to-point search (stations, then the trains). */
@RunWith(RobolectricTestRunner::class)
class WeldaLorMainActivityTest {
    private lateinit var server: StandInServer
    private val app get() = RailSteps.app

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun passTabShowsTheRailCouponAndSearchesTheChosenCountrysOffers() {
        val main = RailSteps.openMain(server, MiveVanType.Pass)
        val texts = RailSteps.waitFor(main) { "Welcome coupon" in it }
        // The coupon's percentage is asserted as its own text, so the coupon name alone does not
        // pass.
        assertTrue(texts.toString() + server.state.log, "Welcome coupon" in texts && "10%" in texts)

        // choose opens the field by its label and picks the Switzerland row; the search below then
        // uses that pick.
        RailSteps.choose(main, app.getString(R.string.rail_pass_select_country), "Switzerland")
        RailSteps.tap(main, app.getString(R.string.rail_pass_search))
        val offers = shadowOf(main).nextStartedActivity
        assertEquals(WeldaLorTorveRixActivity::class.java.name, offers.component?.className)
        // The code extra, the label extra and the body's place code all come from the one pick, so
        // CH must pair with Switzerland.
        assertEquals("CH", offers.getStringExtra("code"))
        assertEquals("Switzerland", offers.getStringExtra("label"))
        val body = offers.getSerializableExtra("passOfferBody", PassOfferBody::class.java)!!
        assertEquals("CH", body.place.code)
        // Nothing changed the traveller count, so the body carries exactly one traveller.
        assertEquals(1, body.travelers.size)
    }

    @Test
    fun passSearchWaitsForACountry() {
        val main = RailSteps.openMain(server, MiveVanType.Pass)
        val search = app.getString(R.string.rail_pass_search)
        RailSteps.waitFor(main) { search in it }
        // A false tap result and an empty started-activity queue together show that no search
        // starts before a country is chosen.
        assertFalse(Screens.tap(main.window.decorView, search))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** The point-to-point tab opened by the app's rail link, through its landing screen and router. */
    @Test
    fun ptpTabSearchesTrainsBetweenTheChosenStations() {
        server.state.reviews.clear()
        // The link's host is the app's rail host string, and its path /main/p2p asks for the
        // point-to-point tab.
        val link = "waugapp://${app.getString(MessageStrings.hostWeldaLor)}/main/p2p"
        // The link is resolved within the app's own package. The landing screen is idled so its
        // router runs, then closed, and the home it started is taken from the application's queue.
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
            .also { shadowOf(Looper.getMainLooper()).idle() }.close()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(WeldaLorMainActivity::class.java.name, home.component?.className)
        val main = RailSteps.launch(home)
        RailSteps.choose(main, app.getString(R.string.departure_station), "Paris Gare de Lyon")
        // Here the arrival field gets both "Zurich" and the row "Zurich HB", which is picked among
        // the matches.
        RailSteps.choose(main, app.getString(R.string.arrival_station), "Zurich", "Zurich HB")
        RailSteps.tap(main, app.getString(R.string.search))
        val trains = shadowOf(main).nextStartedActivity
        assertEquals(WeldaLorPTPSearchTrainsByGoingSideActivity::class.java.name, trains.component?.className)
        // The stations travel as serialized PTPPlaceDTO extras, and only their codes are compared.
        assertEquals("FRPLY", trains.getSerializableExtra("departureStation", PTPPlaceDTO::class.java)?.code)
        assertEquals("CHZHB", trains.getSerializableExtra("arrivalStation", PTPPlaceDTO::class.java)?.code)
    }
}
