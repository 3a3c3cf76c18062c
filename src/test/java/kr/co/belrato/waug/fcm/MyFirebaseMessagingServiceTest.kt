package kr.co.belrato.waug.fcm

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import kr.co.belrato.waug.goods.GoodsActivity
import kr.co.belrato.waug.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The older push service (built, not registered for messages): a data push notifies, and a tap on
 * the notification opens the screen its "action" names; a push without an action shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    private fun push(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("waug@push").apply { data.forEach { addData(it.first, it.second) } }.build()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
    }

    private fun tapIntent() = shadowOf(notifications.getNotification(8301).contentIntent).savedIntent

    @Test
    fun aGoodsPushOpensThoseGoods() {
        push("action" to "good", "good_idx" to "101", "title" to "Sale", "message" to "Now")
        val intent = tapIntent()
        assertEquals(GoodsActivity::class.java.name, intent.component?.className)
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
        assertEquals(0, notifications.size())
    }
}
