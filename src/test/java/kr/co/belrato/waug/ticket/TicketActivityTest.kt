/*
 * Signs in member1, opens the order list, taps the row of one of the member's bookings chosen by
 * status, and launches the screen that tap starts. openTicketOf sorts the member's bookings newest
 * first, and the row positions are expected to follow that order. One test checks a paid booking's
 * details, presses the action button and accepts the dialog, then waits for the screen to finish
 * with the booking cancelled on the server. The other presses a confirmed booking's action and
 * checks that the voucher intent carries the booking's id.
 */
package kr.co.belrato.waug.ticket

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.mypage.order.OrderListActivity
import kr.co.belrato.waug.ticket.voucher.VoucherActivity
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

/**
 * The older ticket screen (page API), opened from a row of the older order list, the screen that launches
 * it (nothing built launches that list: it is started by intent).
 */
@RunWith(RobolectricTestRunner::class)
class TicketActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun openTicketOf(status: String): Pair<Activity, Long> {
        // The token must be saved before the list opens, so that its requests carry member1's
        // sign-in.
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        // Newest order first; the indexes used below assume the list shows its rows in this order.
        val mine = server.state.bookings.filter { it.memberIdx == member.idx }.sortedByDescending { it.orderedAt }
        // first throws if member1 has no booking with that status.
        val booking = mine.first { it.status == status }
        val list = Screens.idle(ActivityScenario.launch(Intent(app, OrderListActivity::class.java)))
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the adapter holds one row for each of the member's bookings, so the index
        // below points into the full list.
        Screens.waitFor(list) { recycler.adapter!!.itemCount == mine.size }
        recycler.scrollToPosition(mine.indexOf(booking))
        // Idling 100ms lets the scroll lay out the row before its holder is looked up; a null
        // holder fails at !!.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        recycler.findViewHolderForAdapterPosition(mine.indexOf(booking))!!.itemView.performClick()
        return Screens.idle(ActivityScenario.launch(shadowOf(list).nextStartedActivity)) to booking.id
    }

    @Test
    fun aTicketWaitingForConfirmationShowsItsReservationAndIsCancelled() {
        val (screen, id) = openTicketOf("STATUS_PAID")
        val booking = server.state.bookings.first { it.id == id }
        val texts = Screens.waitFor(screen) { booking.orderNumber in it }
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        assertTrue(texts.toString(), goods in texts && booking.orderNumber in texts && "member1" in texts)

        screen.findViewById<View>(R.id.btnAction).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Loops until the screen finishes or 5 seconds pass, idling the main looper every 50ms so
        // that posted work runs.
        val end = System.currentTimeMillis() + 5_000
        while (!screen.isFinishing && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(screen.isFinishing)
        // booking is the object held in the server's state, so the test reads the status the
        // server set when it handled the cancel.
        assertEquals("STATUS_CANCELED", booking.status)
    }

    @Test
    fun aConfirmedTicketOpensItsVoucher() {
        val (screen, id) = openTicketOf("STATUS_CONFIRMED")
        Screens.waitFor(screen) { screen.getString(R.string.view_voucher) in it }

        screen.findViewById<View>(R.id.btnAction).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(VoucherActivity::class.java.name, next.component?.className)
        // The voucher is given the booking id as ticketIdx; a missing extra would read as 0.
        assertEquals(id, next.getLongExtra("ticketIdx", 0))
    }
}
