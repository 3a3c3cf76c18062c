package kr.co.belrato.waug.main.mypage

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDateTime
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.mypage.coupon.MyPageCouponActivity
import kr.co.belrato.waug.order.payments.PrivacyActivity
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
 * The older My Page tab (nothing built hosts it: the built My Page is another screen; added here to a
 * plain screen of the app) shows the signed-in member's name, usable coupons and points from the
 * server, and its coupon entry opens the member's coupons.
 */
@RunWith(RobolectricTestRunner::class)
class MyPageFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // the console's payback setting (the tab reads it as it opens), over and done with
        val payback = """{"title":{},"url":{},"startDate":"2020-01-01","endDate":"2020-01-31"}"""
        FirebaseRemoteConfig.getInstance().activate(mapOf("booking_payback_info" to payback, "test_booking_payback_info" to payback))
    }

    @After fun tearDown() { FirebaseRemoteConfig.getInstance().activate(emptyMap()); server.stop() }

    @Test
    fun showsTheMembersNameCouponsAndPointsAndOpensTheCoupons() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        val now = LocalDateTime.now()
        val coupons = server.state.coupons.count { it.memberIdx == member.idx && it.usedAt == null && it.expiresAt.isAfter(now) }
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java))) as FragmentActivity
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, MyPageFragment()).commitNow()

        val texts = Screens.waitFor(screen, 15_000) { member.name in it }
        assertTrue(texts.toString() + server.state.log, member.name in texts)
        assertEquals(coupons.toString(), screen.findViewById<TextView>(R.id.coupon_text).text.toString())
        assertEquals("${member.point}", screen.findViewById<TextView>(R.id.point_text).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txt_login).visibility)

        screen.findViewById<View>(R.id.btn_coupon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MyPageCouponActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
