/*
 * Drives OrderActivity through its four entries. The two static starters are called from a bare
 * host activity, and the intent they start is then launched. The deep links carry the status and
 * order number in their query. Tests that need an existing order first sign member1 in, store the
 * token, and create an unpaid order on the server through OrderSteps. They then wait until the
 * order number and the first goods' name appear among the screen's texts.
 */
package kr.co.belrato.waug.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * The older order flow (started by the older goods page through `startForGoods`/`startForOrderNum`,
 * and by the payment's deep link): the reserve step of a goods, the finished order, a failed
 * payment closing the screen, and an order by its number.
 */
@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** The order screen [start] opens from a host screen. */
    private fun open(start: (Activity) -> Unit): Activity {
        // The host only serves as the Context the starter launches from.
        // shadowOf(host).nextStartedActivity then yields the intent the starter sent, and that
        // intent is launched as a real scenario.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
    }

    /** A member's order; its number. */
    private fun order(): String {
        val token = server.state.signIn("member1")
        // The token is saved before any screen opens, so the screen's requests carry member1's
        // token.
        AuthManager.saveToken(context, token)
        return OrderSteps.order(server, token)
    }

    /**
     * setClass targets OrderActivity explicitly, so launching does not depend on how the waugapp
     * scheme resolves.
     */
    private fun deepLink(status: String, orderNum: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("waugapp://order?status=$status&order_num=$orderNum")).setClass(context, OrderActivity::class.java)

    @Test
    fun startForGoodsShowsTheGoodsReserveStep() {
        val goods = server.state.goods.first()
        val screen = open { OrderActivity.startForGoods(it, goods.id.toInt()) }
        val texts = Screens.waitFor(screen) { goods.name in it }
        assertTrue(texts.toString(), goods.name in texts)
    }

    @Test
    fun doneDeepLinkShowsTheFinishedOrder() {
        val number = order()
        val screen = Screens.idle(ActivityScenario.launch(deepLink("done", number)))
        val goods = server.state.goods.first().name
        // Both the number and the goods name must be found, each in any text. The first goods is
        // checked because OrderSteps.order always orders the first goods.
        val texts = Screens.waitFor(screen) { t -> t.any { number in it } && t.any { goods in it } }
        assertTrue(texts.toString(), texts.any { number in it } && texts.any { goods in it })
    }

    @Test
    fun failedDeepLinkClosesTheScreen() {
        // The activity is only created: the fail status must finish it and show a toast inside
        // onCreate. No order is created for W1.
        val screen = Robolectric.buildActivity(OrderActivity::class.java, deepLink("fail", "W1")).create().get()
        assertTrue(screen.isFinishing && ShadowToast.getLatestToast() != null)
    }

    @Test
    fun startForOrderNumShowsThatOrder() {
        val number = order()
        val screen = open { OrderActivity.startForOrderNum(it, number) }
        val goods = server.state.goods.first().name
        val texts = Screens.waitFor(screen) { t -> t.any { number in it } && t.any { goods in it } }
        assertTrue(texts.toString(), texts.any { number in it } && texts.any { goods in it })
    }
}
