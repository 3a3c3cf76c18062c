/*
 * Checks the order-complete screen against StandInServer with member1 signed in. open() calls the
 * screen's start() with the application context, then launches the intent the application
 * recorded, so every test uses the extras start() builds. Expected values come from the server's
 * own state: goods, bookings, areas and affiliate sales. The tests then wait on the shown texts.
 * An unknown order number must end in the error toast and a return to MainActivity. An empty
 * number must be refused as soon as the screen is created.
 */
package kr.co.belrato.waug.payment.orderSuccess

import android.app.Application
import android.content.Context
import android.net.Uri
import app.deeplink.ActivityDeepLinkHandler
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.res2.StringResources
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The order-complete screen, started by its own start() with an order number: the order's page, or an error back to the main screen. */
@RunWith(RobolectricTestRunner::class)
class OrderSuccessActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * This is set in setUp before each test; reading it earlier throws.
     */
    private lateinit var token: String

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    /**
     * start() must run before the launch, since nextStartedActivity only returns intents already
     * started.
     */
    private fun open(orderNumber: String) = run {
        OrderSuccessActivity.start(context, orderNumber)
        // The cast lets shadowOf expose the application's started list, which is where start()
        // with the application context records its intent.
        Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
    }

    @Test
    fun showsTheOrderWithGoodsLikeTheOrderedOne() {
        val number = OrderSteps.order(server, token)
        val ordered = server.state.goods.first()
        // The expected goods share the first goods' category, minus that goods itself; the test
        // treats the first goods as the one OrderSteps.order ordered.
        val alike = server.state.goods.filter { it.id != ordered.id && it.categoryId == ordered.categoryId }.map { it.name }
        // The wait passes once any one of those names is shown.
        val texts = Screens.waitFor(open(number)) { it.any(alike::contains) }
        assertTrue(texts.toString(), texts.contains(context.getString(kr.co.belrato.waug.R.string.order_success_title)))
        assertTrue(texts.toString(), texts.any(alike::contains))
    }

    @Test
    fun aPaidOrderShowsWhatWasPaid() {
        val paid = server.state.bookings.first { it.status == "STATUS_PAID" }
        // The price is "$ " followed by the sale price times the count. A Double times an Int
        // stays a Double, so a sale price of 90.0 with a count of 2 gives "$ 180.0".
        val price = "$ " + server.state.goods.first { it.id == paid.goodsId }.salePrice * paid.count
        // The price is matched as a substring, so it may sit inside a longer line.
        val texts = Screens.waitFor(open(paid.orderNumber)) { t -> t.any { price in it } }
        assertTrue(texts.toString() + server.state.log, texts.any { price in it })
    }

    @Test
    fun aStayOrderShowsTheGoodsNearTheStay() {
        val number = OrderSteps.bookStay(server, token)
        val area = server.state.areas.first { it.title == "Area 1" }.id
        // These are the goods whose area id is that of "Area 1", the area expected for the order
        // bookStay makes.
        val near = server.state.goods.filter { it.areaId == area }.map { it.name }
        val texts = Screens.waitFor(open(number)) { it.any(near::contains) }
        assertTrue(texts.toString() + server.state.log, texts.any(near::contains))
    }

    @Test
    fun aPaidOrderOfAnAffiliatesActivityIsReportedToTheAffiliate() {
        val paid = server.state.bookings.first { it.status == "STATUS_PAID" }
        // The link carries affiliate code AFF1 and an expiry that has not passed, and its path
        // names the paid booking's goods.
        val link = Uri.parse("https://link.example/${paid.goodsId}?affiliate_code=AFF1&affiliate_expires_at=2099-01-01%2000:00")
        // The link is handled before the order screen opens, so the app has the affiliate code by
        // then. Its detail page is taken off the started list on the next line, so open() gets the
        // order screen.
        ActivityDeepLinkHandler.handleActivityDetail(ActivityDeepLinkHandler(context, link), context)
        shadowOf(context as Application).nextStartedActivity // the activity's page the link opens
        // The test waits until the server holds a sale, then requires exactly one pair: this order
        // number with "AFF1".
        Screens.waitFor(open(paid.orderNumber)) { server.state.affiliateSales.isNotEmpty() }
        assertEquals(listOf(paid.orderNumber to "AFF1"), server.state.affiliateSales.toList())
    }

    @Test
    fun anOrderTheServerDoesNotHoldShowsTheErrorAndReturnsToMain() {
        val screen = open("W999999")
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(context.getString(StringResources.errorMessage), ShadowToast.getTextOfLatestToast())
        // The return to MainActivity is read from the screen's own started list, not the
        // application's.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmptyOrderNumberIsAnError() {
        OrderSuccessActivity.start(context, "")
        // Only create() runs, and the screen is already finishing, so the empty number is refused
        // during creation.
        val screen = Robolectric.buildActivity(OrderSuccessActivity::class.java, shadowOf(context as Application).nextStartedActivity).create().get()
        assertTrue(screen.isFinishing)
        assertEquals(context.getString(StringResources.errorMessage), ShadowToast.getTextOfLatestToast())
    }
}
