/*
 * Opens the terms screen against a fresh server and reads the HTML its web view was last given
 * through loadDataWithBaseURL. The test waits for the terms and checks the template parts around
 * them. It then taps the privacy tab and waits for the policy to replace the terms.
 */
package kr.co.belrato.waug.main.mypage.terms

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The terms screen puts the server's terms of service, then on the other tab its privacy policy, into the app's HTML template. */
@RunWith(RobolectricTestRunner::class)
class TermsActivityTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * Returns empty when no web view is found or nothing has been loaded yet, so the waits keep
     * polling instead of failing.
     */
    private fun shownHtml(screen: Activity): String =
        ViewerSteps.webViewOf(screen.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty()

    @Test
    fun showsTheTermsThenThePrivacyPolicyInTheTemplate() {
        TermsActivity.start(app)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        Screens.waitFor(screen) { "Terms of service" in shownHtml(screen) }
        val terms = shownHtml(screen)
        // The body tag and the 14px font size mark the app's template around the server's heading.
        assertTrue(terms + server.state.log, "<h1>Terms of service</h1>" in terms && "<body>" in terms && "font-size: 14.0px" in terms)
        assertTrue(Screens.tap(screen.window.decorView, "terms_labels_privacy"))
        Screens.waitFor(screen) { "Privacy policy" in shownHtml(screen) }
        assertTrue(shownHtml(screen), "<h1>Privacy policy</h1>" in shownHtml(screen) && "Terms of service" !in shownHtml(screen))
    }
}
