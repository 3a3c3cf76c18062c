/*
 * Opens WaugdayActivity with hand-built WaugDayModel values and checks what each control does. The
 * open helper calls start from a plain host activity, then takes the queued intent from the host's
 * shadow and launches it. So the screen receives the model exactly as start packs it. After each
 * click the main looper is idled, so the click's posted work, and any started activity or dialog,
 * is recorded before the assertions run.
 */
package kr.co.belrato.waug

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.model.renew.main.WaugDayModel
import kr.co.belrato.waug.util.LoginPreferences
import kr.co.belrato.waug.webview.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StandInServer
import java.time.LocalDate

/** The full-screen promo banner: a tap follows its link and closes it; a banner without a link shows its message and stays; hiding it keeps tomorrow's start and closes it. */
@RunWith(RobolectricTestRunner::class)
class WaugdayActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** The banner of [model], started as the banner's own start() does. */
    private fun open(model: WaugDayModel): Activity {
        // setup takes the host through create, start and resume, so it is a running activity when
        // start is called on it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WaugdayActivity.start(host, model)
        return Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
    }

    @Test
    fun tappingTheBannerOpensItsLinkAndCloses() {
        val link = "https://partner.example/summer-sale"
        // Only targetUrl is set; every other model field keeps its default.
        val screen = open(WaugDayModel().apply { targetUrl = link })
        screen.findViewById<View>(R.id.banner).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next?.component?.className)
        // The extra's key is not fixed here: any extra whose value equals the link passes.
        assertTrue(next.extras.toString(), next.extras!!.keySet().any { next.extras!!.get(it) == link })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aBannerWithoutLinkShowsItsMessageAndStays() {
        val screen = open(WaugDayModel().apply { message = "Come back tomorrow" })
        screen.findViewById<View>(R.id.banner).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // A model with a message and no targetUrl shows an AlertDialog instead of starting another
        // screen.
        assertTrue(dialog != null && dialog.isShowing)
        assertEquals("Come back tomorrow", shadowOf(dialog).message.toString())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun hideUntilTomorrowKeepsTomorrowsStartAndCloses() {
        val screen = open(WaugDayModel().apply { targetUrl = "https://partner.example/summer-sale" })
        screen.findViewById<View>(R.id.dismiss_until_tomorrow_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The value is stored as text under login_dismiss_until.
        // LocalDate.now().plusDays(1).atStartOfDay() is tomorrow at 00:00 in LocalDateTime's
        // toString form, and the stored string must equal it exactly.
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay().toString(), LoginPreferences.getInstance(context).getString("login_dismiss_until"))
        assertTrue(screen.isFinishing)
        // Hiding starts no screen, even though a link is set.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
