/*
 * Starts the pass offers screen directly with a PassOfferBody for one adult in France, three days
 * from now, so no home screen or country pick comes first. The test taps the offers screen's guide
 * row and checks which screen that starts. It then launches the explanation screen and checks that
 * it shows the pass-type title and first section.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.passType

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

/** The explanation of the ways to receive a pass, as the pass offers' guide row opens it. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPassPassTypeActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun theOffersGuideOpensTheExplanation() {
        // The same date string goes into the body and in as a separate argument, so the two cannot
        // disagree.
        val date = LocalDate.now().plusDays(3).toString()
        val travelers = arrayListOf(PassOfferBody.Traveler("ADULT"))
        // After the body, the arguments are 1, false, the date, the label France and the code FR,
        // which matches the body's place.
        WeldaLorTorveRixActivity.start(RailSteps.app, PassOfferBody(PassOfferBody.Place("FR"), travelers, date, false), 1, false, date, "France", "FR")
        val offers = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        RailSteps.tap(offers, offers.getString(R.string.choiceMethodGuide))
        // The class is checked before launching, so a wrong target fails here rather than as a
        // timeout in the text wait.
        val next = shadowOf(offers).nextStartedActivity
        assertEquals(WeldaLorPassPassTypeActivity::class.java.name, next.component?.className)
        val explanation = RailSteps.launch(next)
        val title = explanation.getString(R.string.passTypeTitle)
        // The wait ends once the title shows; the first section is then checked against the same
        // texts.
        val texts = RailSteps.waitFor(explanation) { title in it }
        assertTrue(texts.toString(), title in texts && explanation.getString(R.string.passTypeFirstSection) in texts)
    }
}
