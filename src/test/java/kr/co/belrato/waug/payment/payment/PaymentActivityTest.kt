package kr.co.belrato.waug.payment.payment

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.net.HttpURLConnection
import java.net.URL
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The Compose payment screen opens for an unpaid order and shows its price and the way to pay it. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheOrdersPrice() {
        val number = order()
        // the app opens it from a screen (an activity context)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PaymentActivity.start(host, number)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
        // one ticket at the goods' sale price (in the currency the app is set to)
        val price = " " + server.state.goods.first().salePrice
        val texts = Screens.waitFor(screen) { it.any { t -> t.endsWith(price) } }
        assertTrue(texts.toString(), texts.any { it.endsWith(price) })
    }

    /** Makes an unpaid order of one adult ticket of the first goods, as the reserve screen does. */
    private fun order(): String {
        val g = server.state.goods.first()
        val o = server.state.goodsOptions.first { it.goodsId == g.id }
        val body = """{"currency":"USD","orderGoods":[{"goodsId":${g.id},"useDate":"2027-01-10","orderOptions":[
            {"goodsOptionId":${o.id},"goodsOptionItemId":${o.items[0].first},"goodsOptionTimeslotId":${o.timeSlots[0].first},"quantity":1}]}]}"""
        val c = URL(server.baseUrl + "v1/activity/order").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(body.toByteArray()) }
        return Regex("\"orderNumber\":\"(W\\d+)\"").find(c.inputStream.readBytes().toString(Charsets.UTF_8))!!.groupValues[1]
    }

}
