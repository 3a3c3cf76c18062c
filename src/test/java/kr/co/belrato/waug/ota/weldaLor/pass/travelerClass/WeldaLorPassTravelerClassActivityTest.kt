/*
 * Opens the Swiss pass detail, taps its seeMore text and checks that the next started intent names
 * WeldaLorPassTravelerClassActivity. It then launches that screen and waits for the standard class
 * label before checking the title and the first standard line. Every string is read from the
 * launched screen, so the check holds in the locale the test runs in.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.travelerClass

import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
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

/** The travel class explanation, as the pass detail's "see more" starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class WeldaLorPassTravelerClassActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun explainsTheClasses() {
        val pass = RailSteps.openSwissPass()
        // The tap's intent is taken from the detail screen's queue, not the application's, since
        // the detail starts the explanation.
        RailSteps.tap(pass, pass.getString(resources.StringResources.seeMore))
        val next = shadowOf(pass).nextStartedActivity
        assertEquals(WeldaLorPassTravelerClassActivity::class.java.name, next?.component?.className)
        val classes = RailSteps.launch(next)
        val standard = classes.getString(R.string.term_class_standard)
        val texts = RailSteps.waitFor(classes) { standard in it }
        assertTrue(texts.toString(), classes.getString(R.string.term_class_title) in texts && standard in texts &&
            classes.getString(R.string.term_class_standard_info_1) in texts)
    }
}
