/*
 * Robolectric test for OrderListActivity, started by intent for member1 of a StandInServer. It
 * builds the expected list from the server: member1's bookings matched by memberIdx, newest
 * orderedAt first, and their goods names. It then checks that the first two names and status words
 * show and that the adapter holds one row per booking. Last, it checks that a click on row 0
 * starts TicketActivity with that booking's id.
 */
package kr.co.belrato.waug.main.mypage.order

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ticket.TicketActivity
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
 * The older order list: the member's tickets from the page API. Nothing built launches it, so the test
 * starts it by intent, as its own startFromActivity does.
 */
@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheMembersTicketsLatestFirstAndARowOpensItsTicket() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        // Sorted by orderedAt descending, so mine.first() is the booking expected at adapter
        // position 0.
        val mine = server.state.bookings.filter { it.memberIdx == member.idx }.sortedByDescending { it.orderedAt }
        val names = mine.map { b -> server.state.goods.first { it.id == b.goodsId }.name }
        val screen = Screens.idle(ActivityScenario.launch(Intent(app, OrderListActivity::class.java)))

        // the latest two: a cancelled ticket, then one waiting for confirmation
        val texts = Screens.waitFor(screen) { t -> names.take(2).all { it in t } }
        // Cancel and Wait are the status words of those two rows.
        assertTrue(texts.toString(), names.take(2).all { it in texts } && "Cancel" in texts && "Wait" in texts)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The row count must equal all of member1's bookings, not only the two checked by name.
        assertEquals(mine.size, list.adapter!!.itemCount)

        // findViewHolderForAdapterPosition returns only laid-out rows; row 0 is on screen after
        // the wait above.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(TicketActivity::class.java.name, next.component?.className)
        // The booking id travels as a long under ARGUMENT_IDX; 0 comes back only if the extra is
        // missing.
        assertEquals(mine.first().id, next.getLongExtra(TicketActivity.ARGUMENT_IDX, 0))
    }
}
