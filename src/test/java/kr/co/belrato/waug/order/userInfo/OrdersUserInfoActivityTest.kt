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
import com.google.firebase.database.FirebaseDatabase
import java.time.LocalDate
import java.time.LocalDateTime
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.model.CountryModel
import kr.co.belrato.waug.order.userInfo.views.ota.formViews.PassportNameFormView
import kr.co.belrato.waug.ota.rentalcar.bookings.RentalBookings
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

/** The order user-info screen shows the order's forms (an activity's, a stay's, a rental car's, a rail pass's), sends them filled in and opens the payment; a wrong e-mail is not sent. */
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
    fun anOrderTheServerDoesNotHoldClosesTheScreen() {
        val screen = open("W999999")
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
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
        fillPhones(booker, guest)
        submit(screen)
        sentAndPaid(screen, number, listOf("Kim", "Mina", "mina@example.test"))
    }

    /**
     * A rental car booked as its insurance screen books it, opened with the driver's birthday as
     * that screen opens its forms: the booker's phone and the driver's name and phone are sent, the
     * payment opens and the order keeps the driver's name and birthday.
     */
    @Test
    fun aRentalCarsDriverFormIsSentAndOpensThePayment() {
        val number = RentalBookings.book(server, token, LocalDateTime.now().plusDays(7).withHour(10).withMinute(0).withSecond(0).withNano(0))
        val screen = open(number, LocalDate.of(1990, 3, 7))
        Screens.waitFor(screen) { it.contains("Compact 1") }
        val booker = screen.findViewById<View>(R.id.reservationInfo)
        val driver = screen.findViewById<View>(R.id.travelerInfo)
        driver.findViewById<EditText>(R.id.editName).setText("Kim Mina")
        fillPhones(booker, driver)
        submit(screen)
        sentAndPaid(screen, number, listOf("Kim Mina", "1990-03-07"))
    }

    /**
     * A rail pass for two booked as the pass's detail books it: the booker's phone comes from the
     * member's verified one, the booker's name (the member's has a digit, which the form refuses)
     * and each traveller's passport name are entered and sent, the payment opens and the order
     * keeps the travellers.
     */
    @Test
    fun aRailPassTravellersFormIsSentAndOpensThePayment() {
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        // the country codes the app's database holds (common/countryCodes)
        FirebaseDatabase.getInstance("https://example-project.firebaseio.example/").reference.child("common").child("countryCodes")
            .setValue(listOf(mapOf("iso" to "KR", "nicename" to "South Korea", "phonecode" to 82)))
        val offers = OrderSteps.call(server, token, "POST", "v1/rail-europe/pass/offers?currency=USD",
            """{"place":{"code":"CH"},"validityStartDate":"${LocalDate.now().plusDays(7)}","travelers":[{"type":"ADULT"},{"type":"ADULT"}]}""")
        val location = Regex("\"location\":\"(passes/[^\"]+)\"").find(offers)!!.groupValues[1]
        val pass = OrderSteps.call(server, token, "POST", "v1/rail-europe/booking", """{"weldaLorBookingItems":[{"offerLocations":["$location"]}]}""")
        val number = Regex("\"bookingNumber\":\"(E\\d+)\"").find(pass)!!.groupValues[1]
        val screen = open(number)
        Screens.waitFor(screen) { it.contains("Switzerland Pass") }
        screen.findViewById<View>(R.id.form_name).findViewById<EditText>(R.id.input).setText("Mina Kim")
        val names = listOf("Mina" to "Kim", "Jun" to "Lee")
        names.zip(passportNames(screen.window.decorView)).forEach { (name, form) ->
            form.findViewById<View>(R.id.input_fist_name).findViewById<EditText>(R.id.input).setText(name.first)
            form.findViewById<View>(R.id.input_last_name).findViewById<EditText>(R.id.input).setText(name.second)
        }
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.btn_payment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sentAndPaid(screen, number, names.flatMap { it.toList() })
    }

    /** Checks the payment of order [number] opens from [screen] and the order holds [held]. */
    private fun sentAndPaid(screen: Activity, number: String, held: List<String>) {
        val next = Screens.nextStarted(screen, 5_000, null)
        assertEquals("${ShadowToast.getTextOfLatestToast()} ${Screens.describe(screen)}", PaymentActivity::class.java.name, next?.component?.className)
        assertEquals(number, next!!.getStringExtra("orderNumber"))
        val order = OrderSteps.call(server, token, "GET", "v1/order/info?orderNumber=$number", null)
        assertTrue(order, held.all { "\"$it\"" in order })
    }

    private fun passportNames(v: View): List<View> =
        if (v is PassportNameFormView && v.isShown) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { passportNames(v.getChildAt(it)) } else emptyList()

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

    /** Each form's phone: the list's second prefix and 1234-5678. */
    private fun fillPhones(vararg forms: View) {
        for (form in forms) {
            form.findViewById<Spinner>(R.id.internationalTelPrefixSl).setSelection(1, false)
            form.findViewById<EditText>(R.id.editPhone2).setText("1234")
            form.findViewById<EditText>(R.id.editPhone3).setText("5678")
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

    private fun open(number: String, driverBirthDay: LocalDate? = null): Activity =
        Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { OrdersUserInfoActivity.start(context, it, number, driverBirthDay) }))

}
