/*
 * Robolectric tests drive PagePdfActivity against a StandInServer started fresh for each test and
 * stopped after it. Each test calls PagePdfActivity.start with a title and the first two bookings'
 * voucher URLs, then launches the activity from the intent that call recorded. The tests then
 * check the page counter, the next button, and the requests the shadow DownloadManager has
 * recorded. The last two tests recreate the activity first, to check that its download handling
 * survives recreation.
 */
package kr.co.belrato.waug.pdf

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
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
import org.robolectric.shadows.ShadowDownloadManager
import stubs.server.StandInServer

/** The voucher pages: shown one at a time under the voucher's title, and the shown one is downloaded as a PDF. */
@RunWith(RobolectricTestRunner::class)
class PagePdfActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // Clears the shadow's recorded download requests, so every requestCount asserted below
        // counts only this test's requests.
        ShadowDownloadManager.reset()
    }

    @After fun tearDown() { server.stop() }

    /** The first two bookings' vouchers, as the server renders them (a PDF page can't be drawn on the host: no PdfRenderer). */
    private fun vouchers(ext: String) = server.state.bookings.take(2).map { server.baseUrl + "vouchers/${it.orderNumber}.$ext" }

    @Test
    fun pagesThroughTheVouchers() {
        PagePdfActivity.start(context, "My vouchers", ArrayList(vouchers("jsp")))
        val screen = ViewerSteps.launched(context)
        val texts = Screens.describe(screen)
        assertTrue(texts.toString(), "My vouchers" in texts && "1 / 2" in texts)

        screen.findViewById<android.view.View>(R.id.next).performClick()
        // Runs the main looper's pending tasks so the page change from the click is on screen
        // before the counter is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.describe(screen).toString(), "2 / 2" in Screens.describe(screen))
    }

    @Test
    fun downloadsTheShownVoucherAsAPdf() {
        val urls = vouchers("jsp")
        PagePdfActivity.start(context, "My vouchers", ArrayList(urls))
        val screen = ViewerSteps.launched(context)
        screen.findViewById<android.view.View>(R.id.download).performClick()
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(urls[0], request.uri.toString())
        // The expected title swaps the extension in the URL's last segment: a URL ending in
        // "vouchers/123.jsp" gives "123.pdf".
        assertEquals(urls[0].substringAfterLast('/').replace(".jsp", ".pdf"), request.title.toString())
    }

    @Test
    fun recreatedPageStillHandsItsDownloadOver() {
        val urls = vouchers("jsp")
        PagePdfActivity.start(context, "My vouchers", ArrayList(urls))
        // Launches the intent that start recorded through an ActivityScenario, rather than through
        // ViewerSteps.launched, so the next line can recreate it.
        val scenario = ActivityScenario.launch<Activity>(shadowOf(context as Application).nextStartedActivity)
        scenario.recreate()
        val web = ViewerSteps.webViewOf(Screens.idle(scenario).window.decorView)!!
        // Calls the recreated web view's download listener directly, so one queued request shows
        // that the new instance registered the listener again.
        shadowOf(web).downloadListener.onDownloadStart(urls[0], "", "", "application/pdf", 0)
        assertEquals(1, shadowOf(context.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun recreatedPdfPageThatCannotBeShownIsStillDownloaded() {
        PagePdfActivity.start(context, "My vouchers", arrayListOf(server.baseUrl + "vouchers/none.pdf"))
        val scenario = ActivityScenario.launch<Activity>(shadowOf(context as Application).nextStartedActivity)
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        // A PDF the server lacks can't be shown, so it is queued for download once when the
        // activity is first created.
        Screens.waitFor(Screens.idle(scenario)) { downloads.requestCount == 1 }
        scenario.recreate()
        // Recreation queues it a second time, which takes the count from 1 to 2.
        Screens.waitFor(Screens.idle(scenario)) { downloads.requestCount == 2 }
        assertEquals(2, downloads.requestCount)
    }
}
