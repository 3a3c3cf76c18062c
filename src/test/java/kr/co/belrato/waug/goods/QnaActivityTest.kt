/*
 * Starts the Q&A screen through QnaActivity.start with a question and an HTML answer, then picks
 * up the launched screen with ViewerSteps.launched. One test checks that the screen's texts
 * include the question, that the no-title gap is hidden and that the answer's HTML was handed to
 * the page. The other passes an empty question and checks that the gap shows. A fresh
 * StandInServer runs for each test.
 */
package kr.co.belrato.waug.goods

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older Q&A page: the question as the toolbar's title and the answer as a page; with no title, the gap above the answer shows instead. */
@RunWith(RobolectricTestRunner::class)
class QnaActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheQuestionAndItsAnswer() {
        QnaActivity.start(context, "Is pick-up included?", "<p>Yes, from the central hotels.</p>")
        val screen = ViewerSteps.launched(context)
        assertTrue(Screens.describe(screen).toString(), "Is pick-up included?" in Screens.describe(screen))
        // A non-empty question leaves the gap GONE; the second test's empty string turns it
        // VISIBLE.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.no_title_view).visibility)
        val page = ViewerSteps.webViewOf(screen.findViewById(R.id.container))!!
        // Reads the data of the page's last loadDataWithBaseURL call as Robolectric's shadow
        // recorded it; orEmpty turns a missing call into a failed assertion instead of a null
        // dereference.
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL?.data.orEmpty().contains("<p>Yes, from the central hotels.</p>"))
    }

    @Test
    fun aQuestionWithoutTitleShowsTheGapInstead() {
        // An empty string, not null, is what counts as no title here.
        QnaActivity.start(context, "", "<p>Yes.</p>")
        val screen = ViewerSteps.launched(context)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.no_title_view).visibility)
    }
}
