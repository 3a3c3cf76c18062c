package kr.co.belrato.waug.main.mypage.cart

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The cart lists the member's cart lines from the server; an empty cart says so; a guest is sent to sign in. */
@RunWith(RobolectricTestRunner::class)
class CartActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** Puts two tickets of the first goods in the member's cart, as the reserve screen's "add to cart" does. */
    private fun addToCart(token: String) {
        val g = server.state.goods.first()
        val o = server.state.goodsOptions.first { it.goodsId == g.id }
        val body = """{"orderGoods":{"goodsId":${g.id},"useDate":"${LocalDate.now().plusDays(30)}","orderOptions":[
            {"goodsOptionId":${o.id},"goodsOptionItemId":${o.items[0].first},"goodsOptionTimeslotId":${o.timeSlots[0].first},"quantity":2}]}}"""
        val c = URL(server.baseUrl + "v2/member/activity/cart").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200)
    }

    private fun open() = Screens.idle(ActivityScenario.launch(CartActivity.createIntent(context)))

    @Test
    fun listsTheMembersCart() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        addToCart(token)
        val name = server.state.goods.first().name
        val texts = Screens.waitFor(open()) { it.any { t -> t.contains(name) } }
        assertTrue(texts.toString(), texts.any { it.contains(name) })
        assertFalse(texts.toString(), texts.contains(context.getString(R.string.cart_empty)))
    }

    @Test
    fun anEmptyCartShowsTheEmptyState() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val empty = context.getString(R.string.cart_empty)
        val texts = Screens.waitFor(open()) { it.contains(empty) }
        assertTrue(texts.toString(), texts.contains(empty))
    }

    @Test
    fun aGuestIsSentToSignIn() {
        val screen = open()
        assertEquals(AuthMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
