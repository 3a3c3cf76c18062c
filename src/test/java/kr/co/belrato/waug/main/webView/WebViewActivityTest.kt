/*
 * The tests start the web screen through its own start calls or intent builders and launch the
 * intent these leave on the application. They then read the shadow WebView: the URL it last
 * loaded, its download listener, and its client's handling of a link. A local server answers event
 * lookups, so a known event code or id shows the event's title. An unknown code or id, or no page
 * at all, ends the screen.
 */
package kr.co.belrato.waug.main.webView

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import stubs.server.StandInServer

/** The in-app web page: a given address is loaded under its title; an event page is found by its code or its id; with no page it closes. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // The reset means getRequest(0) in the download test reads that test's own request, with
        // none left over from another test.
        ShadowDownloadManager.reset()
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun loadsTheGivenAddressUnderItsTitle() {
        // Any address on the server will do, since only the loaded URL and the title are checked.
        val url = server.baseUrl + "v1/pages"
        WebViewActivity.startForUrl(context, url, "Privacy")
        val screen = ViewerSteps.launched(context)
        val texts = Screens.waitFor(screen) { "Privacy" in it }
        assertTrue(texts.toString(), "Privacy" in texts)
        assertEquals(url, shadowOf(ViewerSteps.webViewOf(screen.window.decorView)!!).lastLoadedUrl)
    }

    @Test
    fun aDownloadLinkIsSavedUnderItsName() {
        WebViewActivity.startForUrl(context, server.baseUrl + "v1/pages", "Privacy")
        val screen = ViewerSteps.launched(context)
        val voucher = server.baseUrl + "vouchers/${server.state.bookings.first().orderNumber}.pdf"
        // The test calls the listener directly with an empty user agent and content disposition
        // and a length of 0. The title is expected to be the URL's last path segment, the order
        // number plus .pdf.
        shadowOf(ViewerSteps.webViewOf(screen.window.decorView)!!).downloadListener.onDownloadStart(voucher, "", "", "application/pdf", 0)
        val request = shadowOf(shadowOf(context.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals(voucher, request.uri.toString())
        assertEquals(voucher.substringAfterLast('/'), request.title.toString())
    }

    @Test
    fun aPhoneLinkLeavesThePageOpen() {
        WebViewActivity.startForUrl(context, server.baseUrl + "v1/pages", "Privacy")
        val screen = ViewerSteps.launched(context)
        val web = ViewerSteps.webViewOf(screen.window.decorView)!!
        // the user has gone on to a second page, then taps a phone link on it
        shadowOf(web).setCanGoBack(true)
        val tel = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("tel:0212345678")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A result of true means the client handles the tel link itself instead of loading it in
        // the page.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, tel))
        assertEquals(0, shadowOf(web).goBackInvocations)
    }

    @Test
    fun showsTheEventPageOfItsCode() {
        val event = server.state.events.first()
        WebViewActivity.startForEvent(context, event.code)
        val screen = ViewerSteps.launched(context)
        val texts = Screens.waitFor(screen) { event.title in it }
        assertTrue(texts.toString() + server.state.log, event.title in texts)
        val loaded = shadowOf(ViewerSteps.webViewOf(screen.window.decorView)!!).lastLoadedUrl
        // The event page's URL holds the code in its path, followed by a query.
        assertTrue(loaded, loaded.contains("/events/${event.code}?"))
    }

    @Test
    fun anUnknownEventClosesTheScreen() {
        WebViewActivity.startForEvent(context, "NO-SUCH-EVENT")
        val screen = ViewerSteps.launched(context)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
    }

    @Test
    fun showsTheEventPageOfItsId() {
        val event = server.state.events.first()
        context.startActivity(WebViewActivity.newIntentForEvent(context, event.id, null))
        val screen = ViewerSteps.launched(context)
        val texts = Screens.waitFor(screen) { event.title in it }
        assertTrue(texts.toString() + server.state.log, event.title in texts)
        val loaded = shadowOf(ViewerSteps.webViewOf(screen.window.decorView)!!).lastLoadedUrl
        // When the event is looked up by id, the page's URL instead carries the id as the idx
        // parameter, followed by more parameters.
        assertTrue(loaded, loaded.contains("idx=${event.id}&"))
    }

    @Test
    fun anUnknownEventIdClosesTheScreen() {
        // 999_999 is used as an id absent from the server's events.
        context.startActivity(WebViewActivity.newIntentForEvent(context, 999_999L, null))
        val screen = ViewerSteps.launched(context)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
    }

    @Test
    fun withNoPageTheScreenCloses() {
        val intent: Intent = WebViewActivity.newIntentForEvent(context, null, null)
        // With neither id nor code, the activity is built and set up directly, not through an
        // intent recorded on the application. waitFor covers a finish that happens after setup.
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }
}
