package kr.co.belrato.waug.order.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.net.HttpURLConnection
import java.net.URL
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** The payment screen of an unpaid order shows its price and ways to pay; the stand-in's refusal is shown, never a paid order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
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
    fun showsThePriceAndTheWaysToPay() {
        val screen = open(order())
        // one ticket at the goods' sale price (in the currency the app is set to); paid by card through Adyen
        val price = " " + server.state.goods.first().salePrice.toInt()
        val texts = Screens.waitFor(screen) { it.any { t -> t.endsWith(price) } }
        assertTrue(texts.toString(), texts.any { it.endsWith(price) })
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.payment_type_adyen)))
    }

    @Test
    fun paymentByPointsIsRefused() {
        // the member's points cover the whole order: paid by points alone, which the stand-in refuses too
        val screen = open(order())
        Screens.waitFor(screen) { _ -> find(screen, "use_all_point") != null }
        find(screen, "use_all_point")!!.performClick()
        idle()
        find(screen, "check_all")!!.performClick()
        idle()
        screen.findViewById<View>(R.id.btnPayment).performClick()
        repeat(100) { if (!refusalShown()) { Thread.sleep(50); idle() } }
        assertTrue(server.state.log.toString(), server.state.log.contains("POST /v1/payment/point"))
        assertTrue(refusalShown())
        val next = shadowOf(screen).nextStartedActivity
        assertTrue(next?.component?.className != OrderSuccessActivity::class.java.name)
    }

    private fun refusalShown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true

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

    private fun open(orderNumber: String): Activity {
        val intent = launched { PaymentActivity.start(context, it, orderNumber) }
        return Screens.idle(ActivityScenario.launch(intent))
    }

    /** The intent the app's own start code hands its launcher. */
    private fun launched(start: (ActivityResultLauncher<Intent>) -> Unit): Intent {
        var sent: Intent? = null
        val registry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                sent = contract.createIntent(context, input)
            }
        }
        start(registry.register("payment", ActivityResultContracts.StartActivityForResult()) {})
        return sent!!
    }

    private fun find(activity: Activity, tag: String): View? {
        fun walk(v: View): View? {
            if (v.getTag(R.id.testTag) == tag && v.isShown) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(activity.window.decorView)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}
