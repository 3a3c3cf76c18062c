package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import kr.co.belrato.waug.model.remoteConfig.rentalCar.RCInsuranceInfosModel
import kr.co.belrato.waug.ota.rentalCar.RentalCarInsuranceInfosActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/**
 * The older insurance texts, read from the in-memory session (nothing in the app fills it, nothing
 * built opens the screen): started by intent through its own `start` after the test puts the texts
 * in the session, the four texts in the test locale's language show.
 */
@RunWith(RobolectricTestRunner::class)
class RentalCarInsuranceInfosActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        SessionManager.session.insuranceInfo = RCInsuranceInfosModel()
        server.stop()
    }

    @Test
    fun showsTheSessionsFourInsuranceTexts() {
        SessionManager.session.insuranceInfo.apply {
            common.en = "Basic cover"; common.ko = "ko basic"
            commonNote.en = "Basic excess 300"
            full.en = "Full cover"
            fullNote.en = "No excess"
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RentalCarInsuranceInfosActivity.start(host)
        val screen = RentalCarSteps.launch(shadowOf(host).nextStartedActivity)
        val texts = screen.textsWhen { "No excess" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Basic cover", "Basic excess 300", "Full cover", "No excess")))
    }
}
