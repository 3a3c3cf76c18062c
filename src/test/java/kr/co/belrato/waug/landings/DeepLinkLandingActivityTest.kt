/*
 * Sends VIEW intents with the app's own scheme to the landing screen and reads which screen it
 * forwards to. The last test calls `UrlRouter` directly with a site address. Each link goes
 * through `land`: it launches, runs the main looper so the landing screen can start its target,
 * closes, then takes the next start recorded on the application. Hosts are string resources named
 * in `MessageStrings`, so links follow whatever those resources hold.
 */
package kr.co.belrato.waug.landings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import app.navigation.UrlRouter
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Links opened through the app's landing screen and router, as a browser or another app opens them. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkLandingActivityTest {
    /**
     * A new server starts before each test and stops after it, so the goods ids come from fresh
     * state.
     */
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    /**
     * `host` is a string resource id. For a path of "/42" the link is the scheme, then the
     * resolved host, then "/42".
     */
    private fun appLink(host: Int, path: String) = "waugapp://${app.getString(host)}$path"

    /** Opens [link] as the system does (a VIEW intent to this app) and returns the intent the landing screen starts. */
    private fun land(link: String): Intent? {
        // `setPackage` limits resolution to this app, so the manifest's link filter picks the
        // landing activity.
        val scenario = ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        // Runs the work the landing screen posted, including the start of its target, before the
        // scenario closes.
        shadowOf(Looper.getMainLooper()).idle()
        scenario.close()
        // Each call takes and removes the next recorded start, so calls in sequence read the
        // following starts in order.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun activityLinkOpensTheActivityDetail() {
        val goods = server.state.goods.first()
        // The default of -1 makes a missing `activityId` extra fail, not match.
        val intent = land(appLink(MessageStrings.hostActivity, "/${goods.id}"))!!
        assertEquals(ActivityDetailActivity::class.java.name, intent.component?.className)
        assertEquals(goods.id, intent.getLongExtra("activityId", -1))
    }

    @Test
    fun mainLinkOpensItsTabAndUnknownHostOpensHome() {
        val myPage = land(appLink(MessageStrings.hostMain, "/mypage"))!!
        assertEquals(MainActivity::class.java.name, myPage.component?.className)
        assertEquals("MY_PAGE", myPage.getStringExtra("screenRoute"))

        // A host the router doesn't know still yields the main screen, on its HOME route.
        val unknown = land("waugapp://nowhere/1")!!
        assertEquals(MainActivity::class.java.name, unknown.component?.className)
        assertEquals("HOME", unknown.getStringExtra("screenRoute"))
    }

    @Test
    fun activityLinkWithoutIdFallsBackToHome() {
        // "abc" is not a number, so no id can be read and routing falls back to the main screen.
        val intent = land(appLink(MessageStrings.hostActivity, "/abc"))!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
    }

    @Test
    fun ownSiteWebLinkOpensTheAppLinkOfItsScreen() {
        // The site's member page maps to the mypage path of the main host, the same route the
        // earlier test lands on.
        UrlRouter.routeUrl(app, "https://www.tripshop.example/en/member")
        val started = shadowOf(app).nextStartedActivity
        assertEquals("waugapp://main/mypage", started?.dataString)
        // the app link is one the manifest routes to this app's landing screen
        assertEquals(DeepLinkLandingActivity::class.java.name, app.packageManager.resolveActivity(started!!, 0)?.activityInfo?.name)
    }
}
