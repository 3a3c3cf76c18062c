package kr.co.belrato.waug.main.mypage.coupon

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kr.co.belrato.waug.main.webView.ViewerSteps
import stubs.server.StandInServer

/** The my-page coupon screen counts the signed-in member's usable and used coupons from the server and lists the usable ones. */
@RunWith(RobolectricTestRunner::class)
class MyPageCouponActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheMembersCoupons() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        MyPageCouponActivity.start(context)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        // One usable and one used coupon, as the server counts them.
        val usable = "${context.getString(R.string.couponAvailableTab)}(1)"
        val used = "${context.getString(R.string.couponUsedTab)}(1)"
        val texts = Screens.waitFor(screen) { it.contains(usable) && it.contains(used) && it.contains("Coupon 1") }
        assertTrue(texts.toString() + server.state.log, texts.contains(usable) && texts.contains(used))
        // the usable tab lists the usable coupon's card, not the used one
        assertTrue(texts.toString(), texts.contains("Coupon 1") && !texts.contains("Coupon 2"))
    }

    @Test
    fun aRegisteredCodeBecomesTheMembersCoupon() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        MyPageCouponActivity.start(context)
        val screen = ViewerSteps.launched(context)
        Screens.waitFor(screen) { it.contains("Coupon 1") }
        assertTrue(ViewerSteps.type(screen.window.decorView, "", "WELCOME10"))
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.coupon_apply_button_title)))
        val usable = "${context.getString(R.string.couponAvailableTab)}(2)"
        val texts = Screens.waitFor(screen) { it.contains(usable) }
        assertEquals(listOf("WELCOME10"), server.state.coupons.filter { it.memberIdx == member.idx && it.code == "WELCOME10" }.map { it.code })
        // the server's message shows, and the usable count now takes the new coupon in
        assertEquals("1 coupon(s) registered", ShadowToast.getTextOfLatestToast())
        assertTrue(texts.toString() + server.state.log, texts.contains(usable))
    }
}
