package kr.co.belrato.waug.activity.raldeNix

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * An activity order's mobile vouchers as the order list and detail open them (start with the
 * order number, order goods id and goods id): one voucher per person from the server, and an order
 * that isn't the member's closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class RaldeNixActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val booking get() = server.state.bookings.first { it.status == "STATUS_PAID" }

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    private fun open(): Activity {
        RaldeNixActivity.start(app, booking.orderNumber, booking.id, booking.goodsId)
        return Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
    }

    @Test
    fun showsTheOrdersVouchersOnePerPerson() {
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        val texts = Screens.waitFor(open()) { goods in it && "1/${booking.count}" in it && "member1" in it }
        assertTrue(texts.toString() + server.state.log, goods in texts && "1/${booking.count}" in texts && "member1" in texts)
    }

    @Test
    fun anOrderOfAnotherMemberClosesTheScreen() {
        AuthManager.saveToken(app, server.state.signIn("member2"))
        val screen = open()
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
    }
}
