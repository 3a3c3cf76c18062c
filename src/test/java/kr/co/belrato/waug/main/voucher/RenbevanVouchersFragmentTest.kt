/*
 * The test signs member1 in on a local server, hosts the train vouchers fragment in
 * PrivacyActivity's window, waits for the list to fill and clicks its first row. The detail screen
 * is started for a result, so it is read from nextStartedActivityForResult. Its booking number
 * must end some text on the screen.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.payments.PrivacyActivity
import kr.co.belrato.waug.ota.renbevan.SolriRoDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older train vouchers tab (nothing built opens it: hosted here in a plain screen of the app, as
 * RenbevanVouchersFragment.newInstance gives it) lists the signed-in member's tickets to come from
 * the server, a ticket opening its booking detail.
 */
@RunWith(RobolectricTestRunner::class)
class RenbevanVouchersFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // The token is saved before the fragment is added, so it is already in place when the
        // fragment asks the server.
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheTicketsToComeAndOpensOne() {
        val screen: Activity = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java)))
        (screen as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, RenbevanVouchersFragment.newInstance()).commitNow()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // waitFor returns as soon as a row is laid out. If none comes, the assert after it fails
        // with the screen's texts and the server log.
        Screens.waitFor(screen) { list.childCount > 0 }
        assertTrue(Screens.describe(screen).toString() + server.state.log, list.childCount > 0)

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(SolriRoDetailActivity::class.java.name, started.component?.className)
        assertTrue(Screens.describe(screen).any { it.endsWith(started.getStringExtra("bookingNumber")!!) })
    }
}
