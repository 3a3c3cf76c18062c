/*
 * Opens the Swiss pass offers through WeldaLorTorveRixActivity.start and launches the intent that
 * call left on the application. It then taps the card guide and checks that the next intent names
 * WeldaLorPassSwissFamilyCardActivity. Last, it launches that screen and waits for its title and
 * first description line. StandInServer starts before the test and stops after RailSteps closes
 * the screens, so no screen outlives its server.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.swissFamilyCard

import java.time.LocalDate
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.pass.tickets.WeldaLorTorveRixActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The Swiss family card explanation, as a Swiss pass offer's card guide opens it. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPassSwissFamilyCardActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun aSwissOffersCardGuideOpensTheExplanation() {
        val date = LocalDate.now().plusDays(3).toString()
        val travelers = arrayListOf(PassOfferBody.Traveler("ADULT"), PassOfferBody.Traveler("YOUTH", 10))
        // The 2 here equals the size of the traveller list, the value the offers test passes in
        // the same position.
        WeldaLorTorveRixActivity.start(RailSteps.app, PassOfferBody(PassOfferBody.Place("CH"), travelers, date, true), 2, true, date, "Switzerland", "CH")
        val offers = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        RailSteps.tap(offers, offers.getString(R.string.switzerland_card_guide))
        val next = shadowOf(offers).nextStartedActivity
        assertEquals(WeldaLorPassSwissFamilyCardActivity::class.java.name, next.component?.className)
        val card = RailSteps.launch(next)
        val title = card.getString(R.string.mivevan_swisscard_title)
        // Waiting for the title first means the description is checked only once the card's texts
        // are on screen; waitFor returns the texts it saw.
        val texts = RailSteps.waitFor(card) { title in it }
        assertTrue(texts.toString(), title in texts && card.getString(R.string.mivevan_swisscard_description_1) in texts)
    }
}
