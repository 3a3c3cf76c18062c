package kr.co.belrato.waug.webview

import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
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

/** The older in-app browser loads the address it is given under its title; an app download waits for the person's yes; with an empty address it closes. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        ShadowDownloadManager.reset()
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun loadsTheGivenAddressUnderItsTitle() {
        val url = server.baseUrl + "v1/pages/items"
        WebViewActivity.startActivity(context, url, "Terms")
        val screen = ViewerSteps.launched(context)
        val webView = ViewerSteps.webViewOf(screen.window.decorView)!!
        Screens.waitFor(screen) { shadowOf(webView).lastLoadedUrl != null }
        assertTrue(Screens.describe(screen).toString(), "Terms" in Screens.describe(screen))
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anAppDownloadIsSavedOnlyOnceConfirmed() {
        WebViewActivity.startActivity(context, server.baseUrl + "v1/pages/items", "Terms")
        val screen = ViewerSteps.launched(context)
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        val app = server.baseUrl + "files/app.apk"
        shadowOf(ViewerSteps.webViewOf(screen.window.decorView)!!).downloadListener.onDownloadStart(app, "", "", "", 0)
        assertEquals(0, downloads.requestCount)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, downloads.requestCount)
        assertEquals(app, shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun anEmptyAddressClosesTheScreen() {
        WebViewActivity.startActivity(context, "")
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        assertTrue(Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().isFinishing)
    }
}
