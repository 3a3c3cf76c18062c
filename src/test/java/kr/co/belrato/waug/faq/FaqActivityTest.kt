package kr.co.belrato.waug.faq

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older FAQ screen as a goods page opens it: the FAQ types and the first type's questions from
 * the server, a search showing the matching question or, without a match, the empty state, and the
 * inquiry tab's call button dialling the customer centre.
 */
@RunWith(RobolectricTestRunner::class)
class FaqActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun openFaq() = FaqActivity.start(app, FaqActivity.SHOW_FAQ_TYPE_FRAGMENT).let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    @Test
    fun showsTheTypesAndTheFirstTypesQuestions() {
        val texts = ReviewSteps.textsWhen(openFaq()) { "Question 1-2" in it && "FAQ type 3" in it }
        assertTrue(texts.toString() + server.state.log, listOf("FAQ type 1", "FAQ type 3", "Question 1-1", "Question 1-2").all { it in texts })
    }

    /** Opens the screen and searches [word] as a person does. */
    private fun searched(word: String) = openFaq().also { screen ->
        // the FAQ tab loads its first type twice as it opens (on its view and on its first state): both answers shown
        ReviewSteps.textsWhen(screen) { "Question 1-1" in it && server.state.log.count { e -> e.startsWith("GET /v1/pages/items/") } >= 2 }
        repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        screen.findViewById<EditText>(R.id.inputSearch).setText(word)
        screen.findViewById<android.view.View>(R.id.btnSearch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun searchShowsTheMatchingQuestion() {
        val screen = searched("Answer 3-2")
        val found = ReviewSteps.textsWhen(screen) { "Question 3-2" in it && "Question 1-1" !in it }
        assertTrue(found.toString(), "Question 3-2" in found && "Question 1-1" !in found)
    }

    @Test
    fun aSearchWithoutMatchesShowsTheEmptyState() {
        val screen = searched("nothing like this")
        val none = ReviewSteps.textsWhen(screen) { app.getString(R.string.msg_not_find_question) in it }
        assertTrue(none.toString(), app.getString(R.string.msg_not_find_question) in none && "Question 1-1" !in none)
    }

    @Test
    fun theInquiryTabCallsTheCustomerCentre() {
        FaqActivity.start(app, FaqActivity.SHOW_ASK_FRAGMENT)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        val end = System.currentTimeMillis() + 15_000
        var call: android.view.View? = null
        while (call == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            call = screen.findViewById(R.id.btnPhoneInquiry)
        }
        call!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial?.action)
        assertEquals("tel", dial?.data?.scheme)
    }
}
