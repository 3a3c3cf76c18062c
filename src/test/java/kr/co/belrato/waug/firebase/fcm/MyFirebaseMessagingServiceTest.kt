package kr.co.belrato.waug.firebase.fcm

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation3.TabItem
import app.start.Screens
import com.google.firebase.messaging.RemoteMessage
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.main.mypage.order.detail.ActivityOrderDetailActivity
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.webview.WebViewActivity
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
import stubs.server.StandInServer

/** The push service: a message turns into a notification that opens the screen its action names. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    /**
     * Returns all notifications shown so far, not only this message's. Idling the main looper
     * first lets work posted by onMessageReceived finish before the read.
     */
    private fun receive(data: Map<String, String>): List<Notification> {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
        shadowOf(Looper.getMainLooper()).idle()
        val manager = context.getSystemService(NotificationManager::class.java)
        return shadowOf(manager).allNotifications
    }

    @Test
    fun goodsMessageShowsNotificationOpeningTheGoods() {
        val goods = server.state.goods.first()
        val shown = receive(mapOf("title" to "Sale", "message" to goods.name, "action" to "good", "good_idx" to goods.id.toString()))

        // Exactly one notification is expected; its title and text come from the title and message
        // data keys.
        assertEquals(1, shown.size)
        val notification = shown.single()
        assertEquals("Sale", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals(goods.name, notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val target = shadowOf(notification.contentIntent).savedIntent
        assertEquals(GoodsDetailActivity::class.java.name, target.component?.className)
        // Here goodsIdx is a Long extra. The default -1 makes a missing extra fail.
        assertEquals(goods.id, target.getLongExtra("goodsIdx", -1))
    }

    @Test
    fun messageWithoutTitleShowsNothing() {
        // A message with a message and an action but no title produces no notification.
        assertTrue(receive(mapOf("message" to "hello", "action" to "cart")).isEmpty())
    }

    @Test
    fun pushIntentsCarryTheirKeysAndFallBackToMain() {
        // Map entries become typed extras: the string "TRUE" becomes a true Boolean
        // is_open_voucher, and the id 7 becomes ticket_idx.
        val ticket = MyFirebaseMessagingService.createIntent(context, "ticket", 7L, mapOf("is_open_voucher" to "TRUE"))
        assertEquals(ActivityOrderDetailActivity::class.java.name, ticket.component?.className)
        assertEquals(7L, ticket.getLongExtra("ticket_idx", -1))
        assertTrue(ticket.getBooleanExtra("is_open_voucher", false))

        // booking_num from the map arrives as the bookingNumber extra.
        val booking = MyFirebaseMessagingService.createIntent(context, "waus_booking", null, mapOf("booking_num" to "W-1"))
        assertEquals(WausBookingDetailActivity::class.java.name, booking.component?.className)
        assertEquals("W-1", booking.getStringExtra("bookingNumber"))

        // Without booking_num, a waus_booking intent falls back to MainActivity, as an unknown
        // action does.
        val noBooking = MyFirebaseMessagingService.createIntent(context, "waus_booking", null, emptyMap())
        assertEquals(MainActivity::class.java.name, noBooking.component?.className)
        val unknown = MyFirebaseMessagingService.createIntent(context, "nothing", null, emptyMap())
        assertEquals(MainActivity::class.java.name, unknown.component?.className)
    }

    @Test
    fun wishListAndVoucherPushesOpenTheirMainTabs() {
        // MainActivity picks its tab from the "screenRoute" extra only.
        val wishList = MyFirebaseMessagingService.createIntent(context, "wish_list", null, emptyMap())
        assertEquals(MainActivity::class.java.name, wishList.component?.className)
        assertEquals(TabItem.CollectionTab.label, wishList.getStringExtra("screenRoute"))
        val voucher = MyFirebaseMessagingService.createIntent(context, "voucher", null, emptyMap())
        assertEquals(TabItem.MyTripTab.label, voucher.getStringExtra("screenRoute"))
    }

    @Test
    fun eachScreenActionOpensItsScreenWithTheServersContent() {
        // Signs member1 in and saves the token, so screens such as user info and order list load
        // that member's data. addToCart gives the cart case a goods to show.
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        OrderSteps.addToCart(server, token)
        val state = server.state
        val member = state.members.first { it.id == "member1" }
        val area = state.areas.first()
        // A paid booking of this member; the order list case expects its goods' name.
        val paid = state.bookings.first { it.memberIdx == member.idx && it.status == "STATUS_PAID" }
        val cases = listOf(
            mapOf("action" to "magazine", "magazine_idx" to "11") to "Magazine 11",
            mapOf("action" to "magazinelist", "area_idx" to "2") to "Magazine 20",
            mapOf("action" to "theme", "theme_idx" to "72") to "Theme Category 2",
            mapOf("action" to "area", "area_idx" to area.id.toString()) to area.title,
            mapOf("action" to "event", "banner_idx" to state.events.first().id.toString()) to state.events.first().title,
            mapOf("action" to "cart") to state.goods.first().name,
            mapOf("action" to "user_info") to member.email,
            mapOf("action" to "order_list") to state.goods.first { it.id == paid.goodsId }.name,
            mapOf("action" to "coupons") to "Coupon 1",
        )
        for ((data, shown) in cases) {
            // Cancelling first leaves only this case's notification, so single() below does not
            // fail on an earlier one.
            context.getSystemService(NotificationManager::class.java).cancelAll()
            // A title and message are added, because a message without a title shows nothing.
            val target = shadowOf(receive(data + mapOf("title" to "Push", "message" to "Open")).single().contentIntent).savedIntent
            ActivityScenario.launch<Activity>(target).use { screen ->
                val texts = Screens.waitFor(Screens.idle(screen)) { t -> t.any { shown in it } }
                assertTrue("${data["action"]}: $texts ${state.log}", texts.any { shown in it })
            }
        }
    }

    @Test
    fun urlMessageOpensAnOwnSiteCouponInItsScreenAndAnOutsideUrlInTheWebView() {
        // The server's first coupon code goes into the codes query of a URL on the shop's host.
        val code = server.state.couponCodes.first().code
        val coupon = receive(mapOf("title" to "Gift", "message" to "Coupon", "url" to "https://www.shop.example/coupons-download?codes=$code")).single()
        // Launching the notification's intent ends with CouponDownloadActivity started, which is
        // read afterwards from the application's started activities.
        ActivityScenario.launch<Activity>(shadowOf(coupon.contentIntent).savedIntent).close()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(context as Application).nextStartedActivity!!
        assertEquals(CouponDownloadActivity::class.java.name, opened.component?.className)
        // The codes query value arrives as the couponCode extra.
        assertEquals(code, opened.getStringExtra("couponCode"))

        // Cleared again, so single() below sees only the outside URL's notification.
        context.getSystemService(NotificationManager::class.java).cancelAll()
        val outside = receive(mapOf("title" to "News", "message" to "Read", "url" to "https://news.other.example/a")).single()
        val web = shadowOf(outside.contentIntent).savedIntent
        // A URL on another host goes straight to WebViewActivity, with the URL unchanged as the
        // url extra.
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://news.other.example/a", web.getStringExtra("url"))
    }
}
