package kr.co.belrato.waug.fcm

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.messaging.RemoteMessage
import kr.co.belrato.waug.R
import kr.co.belrato.waug.goods.GoodsActivity
import kr.co.belrato.waug.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The older push service (built, not registered for messages): a data push notifies, and a tap on
 * the notification opens the screen its "action" names; a push without an action shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * Builds a message with each pair as a data entry, then hands it to a newly built and created
     * service.
     */
    private fun push(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("waug@push").apply { data.forEach { addData(it.first, it.second) } }.build()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
    }

    /**
     * savedIntent is the intent the PendingIntent was made from. getNotification gives null when
     * nothing was posted under this id, so this is only used after a push that notifies.
     */
    private fun tapIntent() = shadowOf(notifications.getNotification(8301).contentIntent).savedIntent

    @Test
    fun aGoodsPushOpensThoseGoods() {
        push("action" to "good", "good_idx" to "101", "title" to "Sale", "message" to "Now")
        val intent = tapIntent()
        assertEquals(GoodsActivity::class.java.name, intent.component?.className)
        // good_idx arrives as the string "101" and must reach the intent as the Int extra
        // goodsIdx.
        assertEquals(101, intent.getIntExtra("goodsIdx", 0))
        assertEquals("good", intent.getStringExtra("action"))
    }

    @Test
    fun anUnknownActionOpensTheMainScreen() {
        push("action" to "other", "title" to "Hello")
        assertEquals(MainActivity::class.java.name, tapIntent().component?.className)
    }

    @Test
    fun aPushWithoutActionShowsNothing() {
        push("title" to "Hello", "message" to "Now")
        // A size of 0 means the message produced no notification at all.
        assertEquals(0, notifications.size())
    }

    /** Each other action's tap opens its screen with the server's item its id names (a voucher push: the My Trip tab). */
    @Test
    @Config(qualifiers = "h1600dp")
    fun eachActionsTapOpensItsScreenWithTheServersContent() {
        val server = StandInServer.startForApp()
        val s = server.state
        // The first magazine is checked through its area's list, and the last by its own id.
        val (listed, magazine) = s.magazines.first() to s.magazines.last()
        val area = s.areas.first(); val event = s.events.first(); val theme = s.themes.first(); val goods = s.goods.first()
        // Spaces become no-break spaces, since the goods page shows its title that way.
        val goodsTitle = goods.name.replace(" ", "\u00A0")
        val cases = listOf(
            mapOf("action" to "magazinelist", "area_idx" to "${listed.areaId}") to listed.title,
            mapOf("action" to "magazine", "magazine_idx" to "${magazine.id}") to magazine.title,
            mapOf("action" to "area", "area_idx" to "${area.id}") to area.title,
            mapOf("action" to "event", "banner_idx" to "${event.id}") to event.title,
            mapOf("action" to "voucher") to context.getString(R.string.vouchers_sign_in_title),
            mapOf("action" to "theme", "theme_idx" to "${theme.id}") to theme.title,
            mapOf("action" to "qna", "good_idx" to "${goods.id}") to goodsTitle,
            mapOf("action" to "review", "good_idx" to "${goods.id}") to goodsTitle,
        )
        try {
            for ((data, shown) in cases) {
                // The map goes back into varargs. Each case pushes anew under the same
                // notification id, which replaces the last notification, so tapIntent reads this
                // case's intent.
                push(*data.toList().toTypedArray())
                // The tap intent is launched as a screen; use closes that screen before the next
                // case.
                ActivityScenario.launch<Activity>(tapIntent()).use { scenario ->
                    val texts = Screens.waitFor(Screens.idle(scenario)) { shown in it }
                    assertTrue("${data["action"]}: $texts ${s.log}", shown in texts)
                }
                // Idling after the close lets the closed screen's pending work run before the next
                // push.
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            server.stop()
        }
    }
}
