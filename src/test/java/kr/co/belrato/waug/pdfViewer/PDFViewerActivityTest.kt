package kr.co.belrato.waug.pdfViewer

import android.app.DownloadManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The voucher viewer: several vouchers are counted under the title and the shown one is fetched;
 * its download button queues the shown voucher as a PDF; with none it closes. (Drawing a
 * PDF's pages needs the platform's PdfRenderer, which the host lacks.)
 */
@RunWith(RobolectricTestRunner::class)
class PDFViewerActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    private fun vouchers() = server.state.bookings.take(2).map { server.baseUrl + "vouchers/${it.orderNumber}.pdf" }

    @Test
    fun countsSeveralVouchers() {
        PDFViewerActivity.start(context, "Vouchers", vouchers())
        val screen = ViewerSteps.launched(context)
        val texts = Screens.describe(screen)
        assertTrue(texts.toString(), "Vouchers" in texts && "1 / 2" in texts)
        // the shown (first) voucher is fetched from the server
        val fetch = "GET /vouchers/${server.state.bookings.first().orderNumber}.pdf"
        Screens.waitFor(screen) { fetch in server.state.log }
        assertTrue(server.state.log.toString(), fetch in server.state.log)
    }

    @Test
    fun theDownloadButtonSavesTheShownVoucherAsAPdf() {
        val order = server.state.bookings.first().orderNumber
        PDFViewerActivity.start(context, "Voucher", listOf(server.baseUrl + "vouchers/$order.jsp"))
        val screen = ViewerSteps.launched(context)
        val download = ReviewSteps.unlabelled(screen)[1] // after the toolbar's back
        download.config[SemanticsActions.OnClick].action!!()
        val queued = shadowOf(context.getSystemService(DownloadManager::class.java))
        assertEquals(1, queued.requestCount)
        val request = shadowOf(queued.getRequest(0))
        assertEquals("$order.pdf", request.title.toString())
        assertEquals(server.baseUrl + "vouchers/$order.jsp", request.uri.toString())
    }

    /** A voucher the server doesn't have: the viewer offers opening it elsewhere, or downloading it. */
    @Test
    fun aVoucherThatFailsToDownloadOffersTheFallback() {
        PDFViewerActivity.start(context, "Voucher", listOf(server.baseUrl + "vouchers/none.pdf"))
        val fallback = context.getString(pdfviewer.Owner.openWithViewer)
        val texts = Screens.waitFor(ViewerSteps.launched(context)) { fallback in it }
        assertTrue(texts.toString(), fallback in texts)
    }

    @Test
    fun withNoVoucherTheScreenCloses() {
        PDFViewerActivity.start(context, "Voucher", emptyList())
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        assertTrue(Robolectric.buildActivity(PDFViewerActivity::class.java, intent).create().get().isFinishing)
    }
}
