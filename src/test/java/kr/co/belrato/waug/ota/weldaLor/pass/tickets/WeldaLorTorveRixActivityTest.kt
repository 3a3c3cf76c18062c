/*
 * Opens the pass offers through WeldaLorTorveRixActivity.start with a one-adult body for a country
 * code, then reads the screen's texts once StandInServer answers. One test checks that a Swiss
 * date a week ahead lists the Swiss and Europe-wide passes but no French one. It also checks that
 * selecting a pass hands its product to WeldaLorPassTicketDetailActivity. The other test checks
 * that a past date shows the server's message as a toast and no offers.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.tickets

import android.app.Activity
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.pass.ticketDetail.WeldaLorPassTicketDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The pass offers of a country for a start date and travellers, as the rail home's search opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorTorveRixActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /**
     * The same traveller list goes into the body and, as its size, into start, so body and count
     * agree; the false flag is passed in both places.
     */
    private fun open(code: String, label: String, startDate: String): Activity {
        val travelers = arrayListOf(PassOfferBody.Traveler("ADULT"))
        val body = PassOfferBody(PassOfferBody.Place(code), travelers, startDate, false)
        WeldaLorTorveRixActivity.start(RailSteps.app, body, travelers.size, false, startDate, label, code)
        return RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
    }

    @Test
    fun listsTheCountrysPassesAndOpensTheChosenOne() {
        // A date seven days ahead lies in the future, so the offers come back rather than an
        // error.
        val offers = open("CH", "Switzerland", LocalDate.now().plusDays(7).toString())
        val texts = RailSteps.waitFor(offers) { "Europe Global Pass" in it }
        assertTrue(texts.toString() + server.state.log,
            listOf("Switzerland", "Switzerland Pass", "Switzerland Flexi Pass", "Europe Global Pass").all { it in texts })
        // France Pass must be absent for CH while Europe Global Pass is listed, so passes of other
        // single countries are left out.
        assertTrue(texts.toString(), "France Pass" !in texts)

        // Tapping select_pass must start the detail for Switzerland Pass, which the product extra
        // then confirms by its label.
        RailSteps.tap(offers, offers.getString(common.R.string.select_pass))
        val detail = shadowOf(offers).nextStartedActivity
        assertEquals(WeldaLorPassTicketDetailActivity::class.java.name, detail.component?.className)
        // The typed getSerializableExtra returns null when the extra is missing or of another
        // class, which fails the label comparison.
        assertEquals("Switzerland Pass", detail.getSerializableExtra("product", PassOffersDTO.Product::class.java)?.label)
    }

    @Test
    fun aStartDateThatHasPassedShowsTheServersMessage() {
        val past = LocalDate.now().minusDays(1).toString()
        val offers = open("FR", "France", past)
        // The toast must equal the server's message word for word, with the requested date inside
        // it.
        val message = "validityStartDate $past is in the past"
        RailSteps.waitFor(offers) { ShadowToast.getTextOfLatestToast() == message }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        // Screens.describe gives the screen's texts; after the failed request no offer may be
        // listed.
        assertTrue(Screens.describe(offers).toString(), "France Pass" !in Screens.describe(offers))
    }
}
