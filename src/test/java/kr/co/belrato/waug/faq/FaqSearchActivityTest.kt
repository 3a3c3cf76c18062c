package kr.co.belrato.waug.faq

import android.app.Application
import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.allstay.AllStaySteps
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
 * The older FAQ search, which nothing in the app opens: started by its intent (the one its `start`
 * builds). A typed word lists the server's questions holding it; tapping one opens the FAQ page on
 * its type's questions with that one open.
 */
@RunWith(RobolectricTestRunner::class)
class FaqSearchActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun aFoundQuestionOpensOnItsTypesPage() {
        // The screen is started by a plain intent with no extras; Screens.follow gives back the
        // started screen, which the findViewById calls below need.
        val screen = Screens.follow(Intent(app, FaqSearchActivity::class.java))
        // Only the text is set and no button is pressed, so the results below show that typing
        // alone starts the search.
        screen.findViewById<EditText>(R.id.searchTextView).setText("Question 2")
        val found = ReviewSteps.textsWhen(screen) { "Question 2-2" in it }
        // "Question 1-1" must be absent, so the list holds only the questions matching "Question
        // 2" and not every question.
        assertTrue(found.toString(), "Question 2-1" in found && "Question 2-2" in found && "Question 1-1" !in found)

        AllStaySteps.tap(screen, "Question 2-2")
        // nextStartedActivity on the search screen is the FAQ page the tap started: it must show
        // only type 2's questions, with Answer 2-2 open and Answer 2-1 closed.
        val page = ReviewSteps.textsWhen(Screens.follow(shadowOf(screen).nextStartedActivity!!)) { "Answer 2-2" in it }
        assertTrue(page.toString(), "Question 2-1" in page && "Answer 2-2" in page && "Answer 2-1" !in page && "Question 1-1" !in page)
    }

    @Test
    fun emptyingTheQueryClearsTheListWithoutASearch() {
        val screen = Screens.follow(Intent(app, FaqSearchActivity::class.java))
        val field = screen.findViewById<EditText>(R.id.searchTextView)
        field.setText("Answer 3")
        ReviewSteps.textsWhen(screen) { "Question 3-2" in it }
        // Counts the search requests so far: FAQ requests whose path lacks "types", which leaves
        // out the type-list request. The count is taken after the results show, so the later
        // comparison sees only requests caused by emptying the field.
        val searches = server.state.log.count { it.startsWith("GET /v1/pages/faqs") && "types" !in it }
        field.setText("")
        val cleared = ReviewSteps.textsWhen(screen) { "Question 3-2" !in it }
        assertTrue(cleared.toString(), "Question 3-1" !in cleared && "Question 3-2" !in cleared)
        // An unchanged count shows that the empty query cleared the list without sending another
        // search.
        assertEquals(searches, server.state.log.count { it.startsWith("GET /v1/pages/faqs") && "types" !in it })
    }
}
