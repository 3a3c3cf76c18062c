/*
 * Starts the notice page through its start method with a notice and a points text. It then checks
 * the notice's web view content and the points section's visibility. Because the points text is an
 * empty editor paragraph, one run covers both a shown section and a hidden one.
 */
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

/** The older product notice: the notice it is given shows as a page; the points section, left as the editor's empty paragraph, stays hidden. */
@RunWith(RobolectricTestRunner::class)
class GoodNoticeActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheNoticeAndHidesAnEmptyPointsSection() {
        // The second argument is the points text: a paragraph holding only a line break.
        GoodNoticeActivity.start(context, "<p>Meet at gate 2</p>", "<p><br></p>")
        val screen = ViewerSteps.launched(context)
        val notice = ViewerSteps.webViewOf(screen.findViewById(R.id.layout_container_notice))!!
        // orEmpty turns a missing load into a failed check rather than a thrown error.
        assertTrue(shadowOf(notice).lastLoadDataWithBaseURL?.data.orEmpty().contains("<p>Meet at gate 2</p>"))
        // A paragraph holding only a line break counts as empty, so the points section is GONE.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_point).visibility)
    }
}
