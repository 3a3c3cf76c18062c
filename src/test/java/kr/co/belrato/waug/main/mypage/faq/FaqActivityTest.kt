/*
 * Each test opens FaqActivity through start on the application context and follows the recorded
 * intent into a running screen. The server starts before each test and stops after it. ReviewSteps
 * waits for texts, taps by text, and types and sends a search, so the tests read what the screen
 * shows after each step. Only the chat test signs a member in; the others run with no saved token.
 */
package kr.co.belrato.waug.main.mypage.faq

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.dordavel.channel.plugin.android.activity.messenger.MessengerActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The customer centre as the my-page menu opens it: the FAQ types and the first type's questions
 * from the server, another type's questions, a search and a search without matches, and the call
 * button of the inquiry tab, and the individual inquiry that opens the chat.
 */
@RunWith(RobolectricTestRunner::class)
class FaqActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /**
     * start only records the intent; Screens.follow turns it into the screen the tests drive.
     */
    private fun openFaq() = FaqActivity.start(app).let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    @Test
    fun showsTheTypesAndTheFirstTypesQuestions() {
        // Waits on the first type's second answer, so the first type's list has loaded before the
        // assertions run.
        val texts = ReviewSteps.textsWhen(openFaq()) { "Answer 1-2" in it }
        assertTrue(texts.toString(), listOf("FAQ type 1", "FAQ type 3", "Question 1-1", "Answer 1-1", "Question 1-2").all { it in texts })
        // A question of another type must not be listed before that type is chosen.
        assertFalse(texts.toString(), "Question 2-1" in texts)
    }

    @Test
    fun aTypeShowsItsQuestions() {
        val screen = openFaq()
        ReviewSteps.textsWhen(screen) { "Question 1-1" in it }
        // The tap is made only once the first type's questions show, so choosing the type replaces
        // a loaded list.
        ReviewSteps.tap(screen, "FAQ type 2")
        val texts = ReviewSteps.textsWhen(screen) { "Question 2-1" in it }
        assertTrue(texts.toString(), "Question 2-1" in texts && "Question 1-1" !in texts)
    }

    @Test
    fun searchShowsTheMatchingQuestionsOrTheEmptyState() {
        val screen = openFaq()
        ReviewSteps.textsWhen(screen) { "Question 1-1" in it }
        // The search term is the text of an answer, and the test expects the matching question to
        // show.
        ReviewSteps.typeAndSend(screen, "Answer 3-2")
        val found = ReviewSteps.textsWhen(screen) { "Question 3-2" in it }
        // The results must replace both the type list and the first type's questions.
        assertTrue(found.toString(), "Question 3-2" in found && "Question 1-1" !in found && "FAQ type 1" !in found)

        ReviewSteps.typeAndSend(screen, "nothing like this")
        val none = ReviewSteps.textsWhen(screen) { app.getString(R.string.faq_empty_title) in it }
        // A search with no matches must also clear the earlier results.
        assertTrue(none.toString(), app.getString(R.string.faq_empty_title) in none && "Question 3-2" !in none)
    }

    @Test
    fun theInquiryTabCallsTheCustomerCentre() {
        val screen = openFaq()
        // The inquiry tab is picked by the faqTypesTab string.
        ReviewSteps.tap(screen, app.getString(R.string.faqTypesTab))
        ReviewSteps.textsWhen(screen) { app.getString(R.string.tel_enquiry) in it }
        ReviewSteps.tap(screen, app.getString(R.string.tel_enquiry))
        val dial = shadowOf(screen).nextStartedActivity
        // The call button must open the dialer with a tel number rather than place the call.
        assertEquals(Intent.ACTION_DIAL, dial?.action)
        assertEquals("tel", dial?.data?.scheme)
    }

    /**
     * The individual inquiry button opens the chat through ChannelBootstrap.showMessenger, for the
     * signed-in member the screen's base loaded (it boots the chat SDK with that member).
     */
    @Test
    fun theIndividualInquiryOpensTheChatForTheMember() {
        // The token is saved before opening, since the chat is expected to open for the member the
        // screen loads.
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = openFaq()
        ReviewSteps.textsWhen(screen) { "Question 1-1" in it }
        ReviewSteps.tap(screen, app.getString(R.string.individual_inquiry))
        // Follows the started intent into a running MessengerActivity.
        val messenger = Screens.follow(shadowOf(screen).nextStartedActivity!!)
        assertEquals(MessengerActivity::class.java, messenger.javaClass)
        // The messenger's texts must name member1's idx and id, which shows the chat opened for
        // that member.
        assertTrue(Screens.describe(messenger).toString(), "Messenger: member ${server.state.members.first { it.id == "member1" }.idx} member1" in Screens.describe(messenger))
    }
}
