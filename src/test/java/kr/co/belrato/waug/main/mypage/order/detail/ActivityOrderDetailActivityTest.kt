/*
 * Robolectric test that opens the order detail through the intent
 * MyFirebaseMessagingService.createIntent builds for a ticket push, with member1 signed in to a
 * StandInServer. It takes the first paid booking on the server and waits for its goods name and id
 * to show. It then taps the cancel button inside the refund layout and confirms the dialog. Last,
 * it waits for the server to mark that booking STATUS_CANCELED.
 */
package kr.co.belrato.waug.main.mypage.order.detail

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.firebase.fcm.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** The older activity order detail, opened by the "ticket" push with the ticket's idx. */
@RunWith(RobolectricTestRunner::class)
class ActivityOrderDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun thePushOpensThePaidOrderAndItsRefundCancelsIt() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val booking = server.state.bookings.first { it.status == "STATUS_PAID" }
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        // The push type ticket and the booking id pick the screen; no extra data is passed.
        val push = MyFirebaseMessagingService.createIntent(app, "ticket", booking.id, emptyMap())
        val screen = Screens.idle(ActivityScenario.launch<Activity>(push))
        val texts = Screens.waitFor(screen) { goods in it }
        assertTrue(texts.toString(), goods in texts && booking.id.toString() in texts)

        // btn_cancel is looked up inside layout_refund, so a button with the same id elsewhere on
        // the screen is not hit.
        screen.findViewById<View>(R.id.layout_refund).findViewById<View>(R.id.btn_cancel).performClick()
        // Runs pending main-thread work so the confirm dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // booking is the server's own object, read before launch, so this polls until the cancel
        // request changes it in place.
        Screens.waitFor(screen) { booking.status == "STATUS_CANCELED" }
        assertEquals(server.state.log.toString(), "STATUS_CANCELED", booking.status)
    }
}
