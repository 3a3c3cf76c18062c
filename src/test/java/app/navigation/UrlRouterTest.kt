package app.navigation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.webView.WebViewActivity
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

/** The app's link router: own-site links end on their screen, outside links in the web view, other schemes go to the system. */
@RunWith(RobolectricTestRunner::class)
class UrlRouterTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    /** Routes [url] as the app does, lets the started app link run through the landing screen, and returns the screen it opens. */
    private fun routeAndLand(url: String): Intent {
        // routeUrl only starts an intent, so the first recorded start is the app link or the web
        // view intent.
        UrlRouter.routeUrl(app, url)
        val link = shadowOf(app).nextStartedActivity!!
        // Launching that intent runs the landing screen, and idling the looper lets its own start
        // be recorded as the next intent.
        ActivityScenario.launch<Activity>(link).close()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity!!
    }

    @Test
    fun ownSiteUrlOpensItsScreenAndAnOutsideUrlTheWebView() {
        val myPage = routeAndLand("https://www.tripshop.example/en/member")
        assertEquals(MainActivity::class.java.name, myPage.component?.className)
        // A member page opens MainActivity with its screenRoute set, rather than a screen of its
        // own.
        assertEquals("MY_PAGE", myPage.getStringExtra("screenRoute"))

        val outside = routeAndLand("https://news.other.example/a?b=1")
        assertEquals(WebViewActivity::class.java.name, outside.component?.className)
        assertEquals("https://news.other.example/a?b=1", outside.getStringExtra("url"))
    }

    @Test
    fun webViewHandsOtherSchemesToTheSystem() {
        // the web views call it with their screen as the context
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Returns both whether the router took the URL and what the screen started, so each case
        // checks the two together.
        fun override(url: String, onLaunched: (() -> Unit)? = null): Pair<Boolean, Intent?> =
            UrlRouter.shouldOverrideUrl(screen, null, Uri.parse(url), onLaunched) to shadowOf(screen).nextStartedActivity

        // An https URL is not overridden and starts nothing, so the web view keeps loading it.
        assertEquals(false to null, override("https://news.other.example/a"))
        val (dialed, dial) = override("tel:0212345678")
        assertTrue(dialed)
        assertEquals(Intent.ACTION_DIAL to "tel:0212345678", dial?.action to dial?.dataString)
        val mail = override("mailto:help@other.example").second
        assertEquals(Intent.ACTION_SENDTO to "mailto:help@other.example", mail?.action to mail?.dataString)
        val store = override("market://details?id=com.other.app").second
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.other.app", store?.action to store?.dataString)

        var launched = false
        val (handled, pay) = override("intent://pay#Intent;scheme=otherpay;package=com.other.pay;end") { launched = true }
        assertTrue(handled && launched)
        assertEquals("com.other.pay" to "otherpay://pay", pay?.`package` to pay?.dataString)
    }

    @Test
    fun anIntentLinkFromAWebPageStartsOnlyABrowsableActivity() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(UrlRouter.shouldOverrideUrl(screen, null, Uri.parse("intent://pay#Intent;scheme=otherpay;package=com.other.pay;end"), null))
        val pay = shadowOf(screen).nextStartedActivity
        // The started intent must carry CATEGORY_BROWSABLE, which limits the target to activities
        // that accept links from browsers.
        assertTrue(pay.categories.orEmpty().contains(Intent.CATEGORY_BROWSABLE))
    }
}
