package kr.co.belrato.waug.ota.rentalcar

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapText
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The rental-car FAQ, read from the published Remote Config value "rental_car_faq" (no server call):
 * a tab per group, its questions, a tapped question's answer.
 */
@RunWith(RobolectricTestRunner::class)
class RentalCarFaqActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = StandInServer.startForApp()
        FirebaseRemoteConfig.getInstance().activate(mapOf("rental_car_faq" to """[
            {"title":"Booking","contents":[{"title":"How do I book?","info":"Pick an area and dates."}]},
            {"title":"Insurance","contents":[{"title":"What does full cover pay?","info":"Every repair."}]}]"""))
    }

    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun showsTheGroupsQuestionsAndTheTappedAnswer() {
        val screen = opened { RentalCarFaqActivity.start(app) }
        var texts = screen.textsWhen { "How do I book?" in it }
        assertTrue(texts.toString(), "Booking" in texts && "Insurance" in texts && "How do I book?" in texts)
        assertFalse(texts.toString(), "What does full cover pay?" in texts)

        assertTrue(screen.tapText("How do I book?"))
        assertTrue(screen.textsWhen { "Pick an area and dates." in it }.toString(), "Pick an area and dates." in screen.textsWhen { "Pick an area and dates." in it })

        assertTrue(screen.tapText("Insurance"))
        texts = screen.textsWhen { "What does full cover pay?" in it }
        assertTrue(texts.toString(), "What does full cover pay?" in texts)
        assertFalse(texts.toString(), "How do I book?" in texts)
    }
}
