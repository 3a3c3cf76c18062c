/*
 * Robolectric test for ActivityOrderActivity, opened through its launch helper for member1 of a
 * StandInServer. The started intent is followed to the screen. The server's bookings are mapped
 * from status to goods name, and each ActivityOrdersFragment tab is read by collecting the visible
 * text in its view tree. After waiting until every name shows, the test checks that each tab holds
 * only the name of its own status.
 */
package kr.co.belrato.waug.main.mypage.order

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.mypage.order.fragments.ActivityOrderStatusFragment
import kr.co.belrato.waug.main.mypage.order.fragments.ActivityOrdersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older my-page order list (ActivityOrderActivity.launch): a tab per order status, each with the server's orders of it. */
@RunWith(RobolectricTestRunner::class)
class ActivityOrderActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /**
     * Collects the text of every visible TextView under this view, depth first. A hidden view
     * drops its whole subtree, so hidden rows don't count.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun eachStatusTabListsTheMembersOrdersOfThatStatus() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        ActivityOrderActivity.launch(app)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!) as FragmentActivity
        // associate keeps one name per status: if two bookings shared STATUS_PAID, only the later
        // one's name would remain.
        val names = server.state.bookings.associate { it.status to server.state.goods.first { g -> g.id == it.goodsId }.name }
        // Maps each tab's KEY_ORDER_STATUS_TYPE argument to the texts its view shows right now; a
        // fragment without a view maps to an empty list.
        fun tabs() = screen.supportFragmentManager.fragments.filterIsInstance<ActivityOrdersFragment>()
            .associate { it.requireArguments().getString(ActivityOrderStatusFragment.KEY_ORDER_STATUS_TYPE) to it.view?.texts().orEmpty() }
        // Polls until every expected name is on screen before the tabs are read.
        Screens.waitFor(screen) { names.values.all { n -> n in it } }
        // For each tab, the set of statuses whose goods name appears in it. For example, an
        // upcoming tab showing only the paid booking's name gives setOf(STATUS_PAID).
        val shown = tabs().mapValues { (_, texts) -> names.filterValues { it in texts }.keys }
        // The tab keys upcoming, completed and canceled must match the paid, confirmed and
        // canceled bookings one to one.
        assertEquals(shown.toString(), setOf("STATUS_PAID"), shown["upcoming"])
        assertEquals(shown.toString(), setOf("STATUS_CONFIRMED"), shown["completed"])
        assertEquals(shown.toString(), setOf("STATUS_CANCELED"), shown["canceled"])
    }
}
