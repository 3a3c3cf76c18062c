/*
 * Both tests host VoucherListFragment in PrivacyActivity's window with a local server running, and
 * host idles the main looper after the commit so the fragment's first work has run. Signed in, the
 * test turns the pager to its second item, waits for a stay's title and clicks the list row that
 * holds it. Signed out, it waits half a second and checks that no reservations request reached the
 * server.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.core.view.allViews
import androidx.viewpager2.widget.ViewPager2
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
 * The older vouchers tab (nothing built opens it: hosted here in a plain screen of the app):
 * signed in, its stays page (OTAVouchersFragment) lists the member's stays to come from the server
 * and a stay opens its booking detail; signed out, it shows the sign-in button and asks nothing.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherListFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    private fun host(): Activity {
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java)))
        (screen as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, VoucherListFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun staysPageListsTheMembersStaysToComeAndOpensOne() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = host()
        // Index 1 is the stays page, the second of the pager's pages.
        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val texts = Screens.waitFor(screen) { "Hotel Area 1 1" in it }
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts)
        // isShown keeps to the title on the visible page, since the pager can keep views of other
        // pages in the tree.
        val row = screen.window.decorView.allViews.filterIsInstance<TextView>().first { it.id == R.id.tvTitle && it.text == "Hotel Area 1 1" && it.isShown }
        // The click goes to the row, which is the view whose parent is the RecyclerView, found by
        // walking up the parents from the title.
        generateSequence(row as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WausBookingDetailActivity::class.java.name, started.component?.className)
    }

    @Test
    fun signedOutShowsSignInAndAsksNothing() {
        AuthManager.logout(app)
        val screen = host()
        // The condition is never true, so this only gives the fragment 500 ms to run before the
        // checks.
        Screens.waitFor(screen, timeoutMs = 500) { false }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.signInLayout).visibility)
        assertFalse(server.state.log.toString(), server.state.log.any { "/v1/reservations" in it })
    }
}
