/*
 * Launches the country suggestion screen for one country item and checks that it lists that
 * country's cities and hotels and hands back a tapped city. OrderSteps.launched calls the screen's
 * own launch function and returns the intent it started, which is then launched with
 * ActivityScenario. The pick comes back with RESULT_OK and extras for search type, code and name.
 * Remote Config is not set here, so tearDown only stops the server.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.SearchType
import stubs.server.StandInServer

/** A country's suggestions, as the suggestion search opens them for a country it found: its cities and hotels, one picked and handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASSuggestCountriesActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheCountrysCitiesAndHandsBackThePickedOne() {
        // The item is a COUNTRY with code "K1", and this is all the screen receives to load from.
        val country = ASSuggestItemDTO(SearchType.COUNTRY, "K1", 0, "Country 1", "K1")
        val started = OrderSteps.launched(app) { ASSuggestCountriesActivity.launch(app, it, country) }
        val screen = Screens.idle(ActivityScenario.launch(started))
        // the stand-in's Country 1 holds the odd areas
        val texts = Screens.waitFor(screen, 15_000) { t -> "Area 3" in t && "Stay 1-1" in t }
        assertTrue(texts.toString(), "Country 1" in texts && "Area 1" in texts && "Area 3" in texts && "Stay 1-1" in texts)
        // The absence of "Area 2" shows that only this country's areas are listed.
        assertFalse(texts.toString(), "Area 2" in texts)

        AllStaySteps.tap(screen, "Area 3")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent
        assertEquals(SearchType.CITY, picked.getSerializableExtra("type"))
        // The tapped area must come back as a CITY with its code "C3".
        assertEquals("C3" to "Area 3", picked.getStringExtra("code") to picked.getStringExtra("name"))
    }
}
