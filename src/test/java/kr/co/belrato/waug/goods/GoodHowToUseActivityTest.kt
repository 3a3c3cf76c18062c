package kr.co.belrato.waug.goods

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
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

/** The older how-to-use page: the text it is given shows as a page; a blank text hides the section. */
@RunWith(RobolectricTestRunner::class)
class GoodHowToUseActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheHowToUseText() {
        // start is called with the application context, and ViewerSteps.launched then gives back
        // the screen this started.
        GoodHowToUseActivity.start(context, "<p>Show the voucher at the desk</p>")
        val screen = ViewerSteps.launched(context)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_how_to_use).visibility)
        val page = ViewerSteps.webViewOf(screen.findViewById(R.id.layout_how_to_use))!!
        // lastLoadDataWithBaseURL records the data the web view was given. orEmpty turns a missing
        // load into a failed contains check instead of a thrown error.
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL?.data.orEmpty().contains("<p>Show the voucher at the desk</p>"))
    }

    @Test
    fun aBlankTextHidesTheSection() {
        // The text holds only a space, a newline and a tab, so it counts as blank and the section
        // is GONE.
        GoodHowToUseActivity.start(context, " \n\t")
        val screen = ViewerSteps.launched(context)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_how_to_use).visibility)
    }
}
