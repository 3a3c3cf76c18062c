/*
 * The test signs member1 in and works out from the server's own data which bookings are that
 * member's, newest order first. It hosts the fragment in PrivacyActivity's window and waits for
 * the newest booking's goods name. It checks the row's number text and the adapter's count against
 * that list, then clicks the first row, which must start TicketActivity with that booking's id.
 */
package kr.co.belrato.waug.main.voucher

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.payments.PrivacyActivity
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
 * The older activity vouchers tab (nothing built opens it: hosted here in a plain screen of the app,
 * as WaugVouchersFragment.newInstance gives it) lists the signed-in member's tickets from the page
 * API, the latest order first, and a row opens its ticket.
 */
@RunWith(RobolectricTestRunner::class)
class WaugVouchersFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheMembersVouchersAndARowOpensItsTicket() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        // Bookings are tied to the member by idx, not by the id that signIn takes, and sorting by
        // orderedAt descending gives the order the list is expected in.
        val mine = server.state.bookings.filter { it.memberIdx == member.idx }.sortedByDescending { it.orderedAt }
        val first = server.state.goods.first { it.id == mine.first().goodsId }.name
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java)))
        (screen as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, WaugVouchersFragment.newInstance()).commitNow()

        val texts = Screens.waitFor(screen) { first in it }
        assertTrue(texts.toString() + server.state.log, first in texts && "No. ${mine.first().id}" in texts)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // itemCount covers all rows, not just those laid out, so this checks that the whole list
        // came back.
        assertEquals(mine.size, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The ticket opens with startActivity, not for a result as the stays and train tabs'
        // detail screens do.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(TicketActivity::class.java.name, next.component?.className)
        assertEquals(mine.first().id, next.getLongExtra(TicketActivity.ARGUMENT_IDX, 0))
    }
}
