package kr.co.belrato.waug.main.mypage.coupon

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The older coupon box (nothing launches it: opened by its intent) counts the member's usable and used coupons and lists each on its tab. */
@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun countsTheMembersCouponsAndListsEachOnItsTab() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val screen = Screens.idle(ActivityScenario.launch<android.app.Activity>(Intent(context, CouponActivity::class.java)))
        val usable = "${context.getString(R.string.mypage_coupon_available_coupon)} (1)"
        val used = "${context.getString(R.string.mypage_coupon_used_coupon)} (1)"
        val texts = Screens.waitFor(screen) { it.contains(usable) && it.contains(used) && it.contains("Coupon 1") && it.contains("Coupon 2") }
        assertTrue(texts.toString() + server.state.log, texts.contains(usable) && texts.contains(used))
        // the usable coupon on the first (usable) page, the used one on the next
        assertTrue(texts.toString(), texts.contains("Coupon 1") && texts.indexOf("Coupon 1") < texts.indexOf("Coupon 2"))
    }
}
