package kr.co.belrato.waug.main.mypage.terms.fragments

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.payments.PrivacyActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older terms page (nothing built hosts it: added here to a plain screen of the app, as
 * TermAndPrivacyFragment.newInstance gives it) shows the terms of service the page API answers when
 * asked for the terms, not the privacy policy.
 */
@RunWith(RobolectricTestRunner::class)
class TermAndPrivacyFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheTermsOfService() {
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java))) as FragmentActivity
        val fragment = TermAndPrivacyFragment.newInstance(true)
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val web = fragment.requireView().findViewById<WebView>(R.id.web_view)
        Screens.waitFor(screen) { shadowOf(web).lastLoadDataWithBaseURL != null }

        val html = shadowOf(web).lastLoadDataWithBaseURL?.data.orEmpty()
        assertTrue(html + server.state.log, html.contains("Terms of service"))
        assertFalse(html, html.contains("Privacy policy"))
    }
}
