/*
 * Checks the conditions screen of a pass in two ways. In the first, the Swiss pass detail's
 * condition link starts it with the server's conditions. In the second,
 * WeldaLorPassTicketDetailInfoActivity.start opens it directly with the two conditions held in
 * this class. Each condition carries an original text, a translation and a type code, and the
 * screen shows the type's label (REFUND as "Refund", ONE_COUNTRY as "One country") with its text.
 * The Korean-locale test relies on the class's own conditions to tell translated texts from
 * original ones.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.ticketDetailInfo

import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO.Product.Ticket.Offer.Condition
import kr.co.belrato.waug.ota.weldaLor.RailSteps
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
import resources.R
import stubs.server.StandInServer

/** A pass's conditions: as the pass detail opens them, each condition under its type; by intent (with a translation, which the stand-in's conditions lack), the translation switch. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPassTicketDetailInfoActivityTest {
    /**
     * Each entry is original text, translation, type code. Outside English the REFUND translation
     * shows, while ONE_COUNTRY, whose translation is blank, shows only after the switch.
     */
    private val conditions = listOf(
        Condition("Refundable before the first day of travel", "Translated refund rule", "REFUND"),
        Condition("Valid in Switzerland", "", "ONE_COUNTRY"),
    )

    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /**
     * start is called on the application context, so its intent is taken from the application's
     * started-activity queue rather than from a screen; let discards start's own result.
     */
    private fun open() = WeldaLorPassTicketDetailInfoActivity.start(RailSteps.app, "Switzerland Pass", conditions)
        .let { RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity) }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun showsThePassConditionsUnderTheirTypes() {
        val pass = RailSteps.openSwissPass()
        // Tapping the checkNecessity text must start the info screen, so the next started intent
        // is checked by class name before it is launched.
        RailSteps.tap(pass, pass.getString(resources.StringResources.checkNecessity))
        val next = shadowOf(pass).nextStartedActivity
        assertEquals(WeldaLorPassTicketDetailInfoActivity::class.java.name, next?.component?.className)
        val info = RailSteps.launch(next)
        val texts = RailSteps.waitFor(info) { "Valid in Switzerland" in it }
        assertTrue(texts.toString(), listOf("Switzerland Pass", "Refund", "Refundable before the first day of travel",
            "One country", "Valid in Switzerland").all { it in texts })
    }

    /** Outside English the translations show first (a condition without one is left out); the switch shows the originals. */
    @Test
    @Config(qualifiers = "ko-rKR")
    fun outsideEnglishTheTranslationsShowAndTheSwitchShowsTheOriginals() {
        val info = open()
        val texts = RailSteps.waitFor(info) { "Translated refund rule" in it }
        assertTrue(texts.toString(), "Translated refund rule" in texts)
        // Neither original may show yet: the refund rule appears only translated, and the
        // one-country condition, having no translation, does not appear at all.
        assertFalse(texts.toString(), "Valid in Switzerland" in texts || "Refundable before the first day of travel" in texts)
        // The switch is found by its translation_on_button label; tapping it turns the list to the
        // original texts, so both originals must then appear.
        RailSteps.tap(info, info.getString(R.string.translation_on_button))
        val originals = RailSteps.waitFor(info) { "Valid in Switzerland" in it }
        assertTrue(originals.toString(), "Valid in Switzerland" in originals && "Refundable before the first day of travel" in originals)
    }
}
