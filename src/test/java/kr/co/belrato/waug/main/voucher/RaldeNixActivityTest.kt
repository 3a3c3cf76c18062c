package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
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
import stubs.server.StandInServer

/**
 * The older mobile voucher pager as the older order detail opens it (order number, goods, order
 * goods): a page per person from the server with the goods and its code, and the code opening
 * full screen when tapped.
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

    /** The screen once its first voucher page shows [booking]'s first code. */
    private fun open(): Pair<Activity, List<String>> {
        RaldeNixActivity.start(app, booking.orderNumber, booking.goodsId, booking.id)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
        return screen to Screens.waitFor(screen) { "${booking.orderNumber}-1" in it && "1 / ${booking.count}" in it }
    }

    @Test
    fun showsAPagePerPersonWithTheGoodsAndItsCode() {
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        val (_, texts) = open()
        assertTrue(texts.toString() + server.state.log, goods in texts && "${booking.orderNumber}-1" in texts && "1 / ${booking.count}" in texts)
    }

    @Test
    fun tappingTheCodeOpensItFullScreen() {
        val (screen, _) = open()
        screen.findViewById<View>(R.id.imageCode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val full = shadowOf(screen).nextStartedActivity
        assertEquals(NorvoZaActivity::class.java.name, full?.component?.className)
        assertEquals("qrcode" to "${booking.orderNumber}-1", full.getStringExtra("barcode_type") to full.getStringExtra("code"))
    }
}
