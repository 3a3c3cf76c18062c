package kr.co.belrato.waug.ota.railEurope.ptp.services

import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A train's on-board services, as a train's segment detail starts the screen. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPTPServicesActivityTest {
    @After fun tearDown() { RailSteps.closeAll() }

    @Test
    fun showsTheTrainAndEachService() {
        WeldaLorPTPServicesActivity.start(RailSteps.app, "IC 512", listOf("Wi-Fi", "Bar car"))
        val services = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        val texts = RailSteps.waitFor(services) { "• Bar car" in it }
        assertTrue(texts.toString(), "IC 512" in texts && "• Wi-Fi" in texts && "• Bar car" in texts)
    }
}
