/*
 * Both tests host WausVouchersFragment in PrivacyActivity's window with a local server running.
 * Signed in as member1, the test waits for a stay's name, clicks the row whose accommodationName
 * shows it and reads the detail intent started for a result. That intent's booking number must end
 * one of the texts seen. Signed out, the test waits half a second and checks the server log for
 * any reservations request.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.payments.PrivacyActivity
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older Waus vouchers tab (nothing built opens it: hosted here in a plain screen of the app, as
 * WausVouchersFragment.newInstance gives it) lists the signed-in member's stays to come from the
 * server, a stay opening its booking detail; signed out, it asks the server nothing.
 */
@RunWith(RobolectricTestRunner::class)
class WausVouchersFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    private fun host(): Activity {
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java)))
        (screen as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, WausVouchersFragment.newInstance()).commitNow()
        return screen
    }

    @Test
    fun listsTheMembersStaysToComeAndOpensOne() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = host()
        val texts = Screens.waitFor(screen) { "Hotel Area 1 1" in it }
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.accommodationName).text == "Hotel Area 1 1" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WausBookingDetailActivity::class.java.name, started.component?.className)
        // texts is the list waitFor returned before the click, so the booking number is matched
        // against what the rows showed.
        assertTrue(texts.any { it.endsWith(started.getStringExtra("bookingNumber")!!) })
    }

    @Test
    fun signedOutAsksNothing() {
        AuthManager.logout(app)
        // The condition never holds, so waitFor runs out its 500 ms and the fragment has that long
        // to make a request.
        Screens.waitFor(host(), timeoutMs = 500) { false }
        assertFalse(server.state.log.toString(), server.state.log.any { "/v1/reservations" in it })
    }
}
