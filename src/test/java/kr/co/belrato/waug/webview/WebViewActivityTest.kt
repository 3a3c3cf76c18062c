/*
 * Robolectric tests that open WebViewActivity in four ways: through its static starter, through an
 * ACTION_VIEW intent built from a link, and through the intent the messaging service builds for an
 * event push. A fresh StandInServer serves each test and is stopped afterwards. Each test reaches
 * the screen, finds its web view through ViewerSteps and waits until the web view's shadow records
 * a loaded address. It then compares that address and the texts Screens.describe reports with what
 * the test expects.
 */
package kr.co.belrato.waug.webview

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.fcm.MyFirebaseMessagingService
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import stubs.server.StandInServer

/**
 * The older in-app browser loads the address it is given under its title; an app download waits for
 * the person's yes; with an empty address it closes; a link loads the page it names, and the event
 * push's banner code the event's page under its title from the server.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // Clears what the download shadow has recorded, so the request counts in the download test
        // start from zero.
        ShadowDownloadManager.reset()
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun loadsTheGivenAddressUnderItsTitle() {
        val url = server.baseUrl + "v1/pages/items"
        WebViewActivity.startActivity(context, url, "Terms")
        val screen = ViewerSteps.launched(context)
        val webView = ViewerSteps.webViewOf(screen.window.decorView)!!
        // The address is loaded after launch, so lastLoadedUrl stays null for a while; the test
        // polls for it instead of reading it at once.
        Screens.waitFor(screen) { shadowOf(webView).lastLoadedUrl != null }
        // The described texts are passed as the failure message, so a failing run shows what the
        // screen held.
        assertTrue(Screens.describe(screen).toString(), "Terms" in Screens.describe(screen))
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anAppDownloadIsSavedOnlyOnceConfirmed() {
        WebViewActivity.startActivity(context, server.baseUrl + "v1/pages/items", "Terms")
        val screen = ViewerSteps.launched(context)
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        val app = server.baseUrl + "files/app.apk"
        // Calls the web view's own download listener, as a page's download would. The user agent,
        // content disposition and mime type are empty, and the length is 0.
        shadowOf(ViewerSteps.webViewOf(screen.window.decorView)!!).downloadListener.onDownloadStart(app, "", "", "", 0)
        // Nothing is queued yet, because the screen must first ask through a dialog.
        assertEquals(0, downloads.requestCount)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted to the main looper, so the request is queued
        // before it is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, downloads.requestCount)
        assertEquals(app, shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun anEmptyAddressClosesTheScreen() {
        WebViewActivity.startActivity(context, "")
        // startActivity on the application context only records the intent on its shadow; taking
        // it here lets Robolectric build the activity from it.
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        // setup() drives create, start and resume; an empty address must have the activity
        // finishing by the end of those.
        assertTrue(Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().isFinishing)
    }

    /** The screen started with [intent]: the address its web view loads and the texts it shows. */
    private fun opened(intent: Intent): Pair<String, List<String>> {
        val screen = Screens.idle(ActivityScenario.launch<Activity>(intent))
        val webView = ViewerSteps.webViewOf(screen.window.decorView)!!
        // The longer 15-second wait allows for addresses that come from a server lookup, as with
        // event codes.
        Screens.waitFor(screen, 15_000) { shadowOf(webView).lastLoadedUrl != null }
        return shadowOf(webView).lastLoadedUrl to Screens.describe(screen)
    }

    @Test
    fun aLinkLoadsThePageItNames() {
        fun link(uri: String) = opened(Intent(Intent.ACTION_VIEW, Uri.parse(uri), context, WebViewActivity::class.java))
        val scheme = context.getString(R.string.deeplink_scheme)
        // an event by its code (the app's scheme, or the event host's path): its page under its title
        val byCode = link("$scheme://events?code=SPRING")
        // The code SPRING becomes the path segment of the events page, and the query waugApp=true
        // is appended.
        assertEquals("https://m.travel.example/events/SPRING?waugApp=true", byCode.first)
        assertTrue(byCode.second.toString(), "Event SPRING" in byCode.second)
        assertEquals("https://m.travel.example/events/SUMMER?waugApp=true", link("https://${context.getString(R.string.event_host)}/SUMMER").first)
        val locale = Locale.getDefault()
        // Built from the default locale: for en_US, for example, the path takes "en" and the query
        // takes language=en_US.
        assertEquals("https://www.travel.example/${locale.language}/benefit-guide?language=$locale",
            link("https://${context.getString(R.string.benefit_guide_host)}").first)
        val page = server.baseUrl + "v1/pages/items"
        // The general host carries its target in the url query parameter, encoded here; the screen
        // loads that page unchanged.
        assertEquals(page, link("https://${context.getString(R.string.general_web_host)}?url=" + Uri.encode(page)).first)
    }

    @Test
    fun theEventPushsBannerCodeLoadsTheEventUnderItsTitle() {
        // Builds the intent the messaging service makes for an "event" push whose data holds
        // banner_code.
        val push = { code: String -> MyFirebaseMessagingService.createIntent(context, "event", null, mapOf("banner_code" to code)) }
        val (url, texts) = opened(push("SUMMER"))
        assertEquals("https://m.travel.example/events/SUMMER?waugApp=true", url)
        assertTrue(texts.toString(), "Event SUMMER" in texts)
        // a code the server has no event for closes the screen
        val unknown = Screens.idle(ActivityScenario.launch<Activity>(push("NONE")))
        // The lookup for the code is answered asynchronously, so the test waits for the screen to
        // finish before asserting it.
        Screens.waitFor(unknown, 15_000) { unknown.isFinishing }
        assertTrue(unknown.isFinishing)
    }
}
