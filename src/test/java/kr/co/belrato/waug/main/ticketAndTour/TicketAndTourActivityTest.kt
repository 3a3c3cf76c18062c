package kr.co.belrato.waug.main.ticketAndTour

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer
import stubs.server.StandInState

/**
 * The ticket-and-tour page, started by its intent (nothing in the app launches it) with a link whose
 * last segment picks the overseas region: it lists the server's popular areas and the goods sections
 * published under the overseas section code, not the domestic ones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class TicketAndTourActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test fun overseasPageShowsThePopularAreasAndTheOverseasSections() {
        server.state.specials += StandInState.Special("abroad", "Deals abroad", "good_ticket_tour_oversea", "abroad-filter", listOf(101L))
        server.state.specials += StandInState.Special("home", "Deals at home", "good_ticket_tour_domestic", "home-filter", listOf(201L))
        server.state.banners += StandInState.Banner(server.state.nextId(), "banner_ticket_tour_oversea", "Sale", "", "app", "https://example.com/sale")
        val intent = Intent(app, TicketAndTourActivity::class.java).setData(Uri.parse("app://ticket-and-tour/oversea"))

        val activity = Screens.idle(ActivityScenario.launch(intent))
        val texts = Screens.waitFor(activity) { "Deals abroad" in it }

        val areas = server.state.areas.map { it.title }
        assertTrue(texts.toString(), texts.containsAll(areas + listOf("Deals abroad", "Activity 101")))
        assertFalse(texts.toString(), "Deals at home" in texts)
    }
}
