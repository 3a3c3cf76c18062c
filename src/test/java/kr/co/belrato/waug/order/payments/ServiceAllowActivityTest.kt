/*
 * Signs member1 in, starts ServiceAllowActivity and reads what its WebView last loaded with
 * loadDataWithBaseURL through the view's shadow. The server's pgTerms are destructured into two
 * entries, and each tab must show its term wrapped in the template's body. The rotation test
 * counts the terms requests in the server log to know that the recreated screen has had its
 * answer.
 */
package kr.co.belrato.waug.order.payments

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.android.material.tabs.TabLayout
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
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

/** The payment terms page (opened from the card payment's terms row) shows each of the gateway's terms from the server in the app's HTML template, one tab each. */
@RunWith(RobolectricTestRunner::class)
class ServiceAllowActivityTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    /**
     * Gives an empty string while there is no WebView or nothing has loaded yet, so waitFor
     * predicates just stay false.
     */
    private fun shownHtml(screen: Activity): String =
        ViewerSteps.webViewOf(screen.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty()

    @Test
    fun eachTabShowsItsTermInTheTemplate() {
        ServiceAllowActivity.start(app)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        val (first, second) = server.state.pgTerms
        Screens.waitFor(screen) { first.html in shownHtml(screen) }
        // The term must sit directly inside the body tags, that is, inserted into the template
        // rather than shown raw.
        assertTrue(shownHtml(screen) + server.state.log, "<body>${first.html}</body>" in shownHtml(screen))
        // Clicking the tab's own view selects it as a user would.
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownHtml(screen), "<body>${second.html}</body>" in shownHtml(screen))
    }

    @Test
    fun aRotatedScreenShowsEachTermOnce() {
        ServiceAllowActivity.start(app)
        val scenario = ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity!!)
        val first = Screens.idle(scenario)
        Screens.waitFor(first) { server.state.pgTerms.first().html in shownHtml(first) }
        // Destroys and rebuilds the activity in the same scenario, as a rotation does.
        scenario.recreate()
        val screen = Screens.idle(scenario)
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        // the recreated screen asks again: time for its answer
        Screens.waitFor(screen) { server.state.log.count { it.startsWith("GET ") && it.endsWith("/payment/credit-cards") } == 2 }
        // Waits up to one second for a wrong tab count to show, such as the terms added twice. If
        // it never shows, the wait ends and the assertion below checks the count.
        Screens.waitFor(screen, 1_000) { tabs.tabCount != server.state.pgTerms.size }
        assertEquals(server.state.log.toString(), server.state.pgTerms.size, tabs.tabCount)
    }
}
