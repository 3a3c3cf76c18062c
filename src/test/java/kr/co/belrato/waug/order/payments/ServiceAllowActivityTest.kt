package kr.co.belrato.waug.order.payments

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.android.material.tabs.TabLayout
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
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

    private fun shownHtml(screen: Activity): String =
        ViewerSteps.webViewOf(screen.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty()

    @Test
    fun eachTabShowsItsTermInTheTemplate() {
        ServiceAllowActivity.start(app)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        val (first, second) = server.state.pgTerms
        Screens.waitFor(screen) { first.html in shownHtml(screen) }
        assertTrue(shownHtml(screen) + server.state.log, "<body>${first.html}</body>" in shownHtml(screen))
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownHtml(screen), "<body>${second.html}</body>" in shownHtml(screen))
    }
}
