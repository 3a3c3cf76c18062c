package kr.co.belrato.waug.order.userInfo

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.model.CountryModel
import kr.co.belrato.waug.order.payments.PaymentActivity
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The order user-info screen shows the order's forms, sends them filled in and opens the payment; a wrong e-mail is not sent. */
@RunWith(RobolectricTestRunner::class)
class OrdersUserInfoActivityTest {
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
    fun filledFormsAreSentAndOpenThePayment() {
        val number = OrderSteps.order(server, token)
        val screen = open(number)
        val texts = Screens.waitFor(screen) { it.contains("Mobile") }
        assertTrue(texts.toString(), texts.containsAll(listOf("Name", "Email", "Mobile")))
        fill(screen, "member1@example.test")
        submit(screen)
        // the goods' own forms come next: the participant's name and date of birth
        Screens.waitFor(screen) { it.contains("Date of birth") }
        fill(screen, "member1@example.test")
        submit(screen)
        repeat(100) {
            val next = shadowOf(screen).nextStartedActivity
            if (next != null) {
                assertEquals(PaymentActivity::class.java.name, next.component?.className)
                assertEquals(number, next.getStringExtra("orderNumber"))
                assertTrue(server.state.log.toString(), server.state.log.contains("PUT /v1/order/$number/info"))
                return
            }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        fail("no payment screen opened: ${Screens.describe(screen)} ${ShadowToast.getTextOfLatestToast()} ${server.state.log}")
    }

    @Test
    fun wrongEmailIsNotSent() {
        val screen = open(OrderSteps.order(server, token))
        Screens.waitFor(screen) { it.contains("Mobile") }
        fill(screen, "not-an-email")
        submit(screen)
        assertEquals(context.getString(StringResources.invalidEmail), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(server.state.log.toString(), server.state.log.none { it.startsWith("PUT ") })
    }

    /**
     * A stay booked as its room detail books it, opened as the room detail opens its forms: the
     * guest form shows the stay, the booker's and the lead guest's filled-in details are sent, the
     * order keeps them and the payment opens.
     */
    @Test
    fun aStaysGuestFormIsSentAndOpensThePayment() {
        val number = OrderSteps.bookStay(server, token)
        val screen = open(number)
        Screens.waitFor(screen) { it.contains("Hotel Area 1 1") }
        val booker = screen.findViewById<View>(R.id.travelerInfoByReservationView)
        val guest = screen.findViewById<View>(R.id.travelerInfoByWausView)
        booker.findViewById<EditText>(R.id.editName).setText("Kim Mina")
        booker.findViewById<EditText>(R.id.editEmail).setText("member1@example.test")
        guest.findViewById<EditText>(R.id.editLastName).setText("Kim")
        guest.findViewById<EditText>(R.id.editFirstName).setText("Mina")
        guest.findViewById<EditText>(R.id.editEmail).setText("mina@example.test")
        for (form in listOf(booker, guest)) {
            form.findViewById<Spinner>(R.id.internationalTelPrefixSl).setSelection(1, false)
            form.findViewById<EditText>(R.id.editPhone2).setText("1234")
            form.findViewById<EditText>(R.id.editPhone3).setText("5678")
        }
        shadowOf(Looper.getMainLooper()).idle()
        submit(screen)
        val next = Screens.nextStarted(screen, 5_000, null)
        assertEquals("${ShadowToast.getTextOfLatestToast()} ${Screens.describe(screen)}", PaymentActivity::class.java.name, next?.component?.className)
        assertEquals(number, next!!.getStringExtra("orderNumber"))
        val order = OrderSteps.call(server, token, "GET", "v1/order/info?orderNumber=$number", null)
        assertTrue(order, listOf("Kim", "Mina", "mina@example.test").all { "\"$it\"" in order })
    }


    /** Fills the shown form fields (found by the test tags the forms give them) as a person would. */
    private fun fill(screen: Activity, email: String) {
        for (v in tagged(screen.window.decorView)) {
            val tag = v.getTag(R.id.testTag) as String
            when {
                tag.endsWith("_engname_last") -> (v as EditText).setText("Kim")
                tag.endsWith("_engname_first") -> (v as EditText).setText("Mina")
                tag.endsWith("_email") -> (v as EditText).setText(email)
                tag.endsWith("_mobile_country") -> {
                    val spinner = v as Spinner
                    val position = (1 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as CountryModel).iso != "KR" }
                    spinner.setSelection(position, false)
                    shadowOf(Looper.getMainLooper()).idle()
                    (v.parent as View).findViewById<EditText>(R.id.editMobilePhone2).setText("5551234")
                }
                tag.endsWith("_birthdate") -> (v as TextView).text = "1990-01-01"
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun submit(screen: Activity) {
        tagless(screen.window.decorView).last().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tagged(v: View): List<View> =
        (if (v.isShown && v.getTag(R.id.testTag) is String) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { tagged(v.getChildAt(it)) } else emptyList())

    /** The shown submit buttons, the newest screen's last. */
    private fun tagless(v: View): List<View> =
        (if (v.isShown && v.id == R.id.buttonSubmit) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { tagless(v.getChildAt(it)) } else emptyList())

    private fun open(number: String): Activity =
        Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { OrdersUserInfoActivity.start(context, it, number) }))

}
