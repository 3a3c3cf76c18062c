package kr.co.belrato.waug.ota.weldaLor.pass.travelerClass

import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The travel class explanation, as the pass detail's "see more" starts it. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPassTravelerClassActivityTest {
    @After fun tearDown() { RailSteps.closeAll() }

    @Test
    fun explainsTheClasses() {
        WeldaLorPassTravelerClassActivity.start(RailSteps.app)
        val classes = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        val standard = classes.getString(R.string.term_class_standard)
        val texts = RailSteps.waitFor(classes) { standard in it }
        assertTrue(texts.toString(), classes.getString(R.string.term_class_title) in texts && standard in texts &&
            classes.getString(R.string.term_class_standard_info_1) in texts)
    }
}
