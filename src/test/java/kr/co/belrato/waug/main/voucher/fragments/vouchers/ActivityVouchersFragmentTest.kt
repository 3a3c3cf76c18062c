package kr.co.belrato.waug.main.voucher.fragments.vouchers

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.payments.PrivacyActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The older vouchers tab's activity page (ActivityVouchersFragment.newInstance; its tab list is not
 * built, so it is hosted here in a plain screen of the app) lists the member's paid activity orders,
 * whose vouchers are to come, and not the used or canceled ones.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityVouchersFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheMembersPaidOrders() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val (paid, others) = server.state.bookings.partition { it.status == "STATUS_PAID" }
            .toList().map { bs -> bs.map { b -> server.state.goods.first { it.id == b.goodsId }.name } }
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java)))
        (screen as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, ActivityVouchersFragment.newInstance()).commitNow()
        val texts = Screens.waitFor(screen) { it.containsAll(paid) }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(paid) && others.none { it in texts })
    }
}
