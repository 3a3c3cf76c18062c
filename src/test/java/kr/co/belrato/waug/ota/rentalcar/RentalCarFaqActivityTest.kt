/*
 * Opens RentalCarFaqActivity, waits for the FAQ that the Remote Config value supplies, then walks
 * its tabs. The Booking group's questions show first, and a tapped question shows its answer.
 * Tapping the Insurance tab swaps in that group's questions.
 */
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
 * The rental-car FAQ, read from the Remote Config value "rental_car_faq" that the screen's start
 * fetches from the server: a tab per group, its questions, a tapped question's answer.
 */
@RunWith(RobolectricTestRunner::class)
class RentalCarFaqActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() {
        // FirebaseRemoteConfig.getInstance() returns a shared instance that outlives the test. It
        // is reset here, so this test's FAQ value does not reach the next test.
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun showsTheGroupsQuestionsAndTheTappedAnswer() {
        val screen = opened { RentalCarFaqActivity.start(app) }
        var texts = screen.textsWhen { "Booking question 1" in it }
        assertTrue(texts.toString(), "Booking" in texts && "Insurance" in texts && "Booking question 1" in texts)
        // Only the first tab's questions are shown at first, so Insurance question 1 must stay
        // hidden.
        assertFalse(texts.toString(), "Insurance question 1" in texts)

        assertTrue(screen.tapText("Booking question 1"))
        // textsWhen runs twice here, once for the message and once for the check, and both wait
        // for the answer.
        assertTrue(screen.textsWhen { "Booking answer 1" in it }.toString(), "Booking answer 1" in screen.textsWhen { "Booking answer 1" in it })

        assertTrue(screen.tapText("Insurance"))
        texts = screen.textsWhen { "Insurance question 1" in it }
        assertTrue(texts.toString(), "Insurance question 1" in texts)
        // Switching tabs replaces the list, so the Booking question is gone.
        assertFalse(texts.toString(), "Booking question 1" in texts)
    }
}
