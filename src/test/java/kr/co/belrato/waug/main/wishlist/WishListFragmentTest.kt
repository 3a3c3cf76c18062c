package kr.co.belrato.waug.main.wishlist

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.order.payments.PrivacyActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The older wish list tab (nothing opens it: hosted here in a plain screen of the app) lists the
 * activities and, on its stays page, the stays the signed-in member wished, as the server keeps them;
 * a card's heart un-wishes its activity.
 */
@RunWith(RobolectricTestRunner::class)
class WishListFragmentTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheActivitiesTheMemberWished() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        val (wished, other) = server.state.goods.take(2)
        server.state.wishes.getOrPut(member.idx) { java.util.concurrent.ConcurrentHashMap.newKeySet() } += wished.id
        val screen = Screens.idle(ActivityScenario.launch<android.app.Activity>(Intent(context, PrivacyActivity::class.java)))
        (screen as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, WishListFragment()).commitNow()
        val texts = Screens.waitFor(screen) { it.contains(wished.name) }
        assertTrue(texts.toString() + server.state.log, texts.contains(wished.name) && !texts.contains(other.name))
        // The signed-in member's heart takes the activity off the server's wishes (a second later).
        screen.findViewById<android.view.View>(R.id.btn_wishlist).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        Screens.waitFor(screen) { wished.id !in server.state.wishes.getValue(member.idx) }
        assertTrue(server.state.log.toString(), wished.id !in server.state.wishes.getValue(member.idx))
    }

    @Test
    fun listsTheStaysTheMemberWishedOnTheStaysPage() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        // The first two hotels of Area 1 ("Hotel Area 1 1", "Resort Area 1 2"); the member wishes the second, as its heart does.
        val first = 10000L + server.state.areas.first { it.title == "Area 1" }.id * 10
        OrderSteps.call(server, token, "POST", "v1/accommodation/wish", """{"goodsId":${first + 1},"goodsType":"waus"}""")
        val screen = Screens.idle(ActivityScenario.launch<android.app.Activity>(Intent(context, PrivacyActivity::class.java)))
        (screen as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, WishListFragment()).commitNow()
        screen.findViewById<android.view.View>(R.id.select_accommodation_button).performClick()
        val texts = Screens.waitFor(screen) { it.contains("Resort Area 1 2") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Resort Area 1 2") && !texts.contains("Hotel Area 1 1"))
    }
}
