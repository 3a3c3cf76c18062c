package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.launch
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapText
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The area picker: the server's popular areas first, a country's areas under its tab; the tapped area goes back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RentalCarAreasActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun picker(): Activity = launch(OrderSteps.launched(app) { RentalCarAreasActivity.start(app, it, -1L) })

    @Test
    fun tappedPopularAreaIsReturned() {
        val screen = picker()
        // the popular areas' tab comes first, the most popular area first
        val texts = screen.textsWhen { it.containsAll(listOf("Area 1", "Country 1", "Country 2")) }
        assertTrue(texts.toString() + server.state.log, "Area 1" in texts && "Country 1" in texts && "Country 2" in texts)
        assertTrue(screen.tapText("Area 1"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(1L, shadowOf(screen).resultIntent.getLongExtra("areaId", -1))
        assertEquals("Area 1", shadowOf(screen).resultIntent.getStringExtra("areaTitle"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun countryTabShowsThatCountrysAreas() {
        val screen = picker()
        // the popular areas first, so that their answer can't come after the country's
        screen.textsWhen { "Area 1" in it && "Country 2" in it }
        assertTrue(screen.tapText("Country 2"))
        // every area of the country, beside the countries' column
        val texts = screen.textsWhen { "Area 2" in it && "Area 4" in it && "Area 1" !in it }
        assertTrue(texts.toString(), "Area 2" in texts && "Area 4" in texts)
        assertFalse(texts.toString(), "Area 1" in texts)
    }
}
