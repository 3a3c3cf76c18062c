package kr.co.belrato.waug.payment.renleVel

import android.app.Activity
import android.content.Context
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import kr.co.belrato.waug.payment.payment.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * The order form screen: the order's forms, filled in page by page, are sent and open the order's
 * payment; a form with a required field left empty is not sent, and says what is missing.
 */
@RunWith(RobolectricTestRunner::class)
class RenleVelActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    /** Opens the order's form screen as the cart and the reserve screen do (from a screen). */
    private fun open(number: String): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RenleVelActivity.start(host, number)
        return Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
    }

    @Test
    fun filledFormsAreSentAndOpenThePayment() {
        val number = OrderSteps.order(server, token)
        val screen = open(number)
        // the buyer's form, then the goods' own: the participant's name and date of birth
        Screens.waitFor(screen) { it.contains("Mobile") }
        fill(screen)
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.nextButton)))
        Screens.waitFor(screen) { it.contains("Date of birth") }
        fill(screen)
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.nextButton)))
        val next = Screens.nextStarted(screen, 5_000, null)
        assertEquals("${ShadowToast.getTextOfLatestToast()} ${Screens.describe(screen)}", PaymentActivity::class.java.name, next?.component?.className)
        assertEquals(number, next!!.getStringExtra("orderNumber"))
        assertTrue(server.state.log.toString(), server.state.log.contains("PUT /v2/orders/$number/userInfo"))
    }

    /**
     * Fills the shown page as a person would: each empty box under a field's title gets a value
     * of that kind (a number in one box, or the two parts of a Korean one), and the date box is
     * picked from its calendar. One box at a time, as each entry redraws the page.
     */
    private fun fill(screen: Activity) {
        fun compose(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { compose(g.getChildAt(it)) } }
        var dated = false
        repeat(20) {
            val root = compose(screen.window.decorView)!!.apply { measureAndLayoutForTest() }
            // the boxes (and the date box) in the order shown, each with the title above it
            val boxes = mutableListOf<Pair<String, SemanticsNode>>()
            var title = ""
            fun walk(n: SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text?.takeIf { it in TITLES }?.let { title = it }
                if (SemanticsActions.SetText in n.config || (title == "Date of birth" && SemanticsActions.OnClick in n.config)) boxes += title to n
                n.children.forEach(::walk)
            }
            walk(root.semanticsOwner.unmergedRootSemanticsNode)
            val groups = boxes.groupBy { it.first }
            val empty = boxes.firstOrNull { (t, n) ->
                if (t == "Date of birth") !dated else t in VALUES && n.config.getOrNull(SemanticsProperties.EditableText)?.text.isNullOrEmpty()
            } ?: return
            val (t, n) = empty
            if (t == "Date of birth") {
                dated = true
                n.config[SemanticsActions.OnClick].action!!()
                shadowOf(Looper.getMainLooper()).idle()
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            } else {
                val values = VALUES.getValue(t).let { if (t == "Mobile" && groups.getValue(t).size == 1) listOf(it.last()) else it }
                val index = groups.getValue(t).indexOfFirst { it.second.id == n.id }
                n.config[SemanticsActions.SetText].action!!(AnnotatedString(values[minOf(index, values.size - 1)]))
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aFormWithARequiredFieldEmptyIsNotSent() {
        val screen = open(OrderSteps.order(server, token))
        // the buyer's form, whose name the member has not entered yet
        Screens.waitFor(screen) { it.contains("Mobile") }
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.nextButton)))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertTrue(Screens.describe(screen).toString(), Screens.describe(screen).contains("Mobile"))
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(server.state.log.toString(), server.state.log.none { it.startsWith("PUT ") })
    }

    /**
     * Another service's booking: the screen asks for its travellers as the service names them (a
     * rail trip's ticket holders, a stay's guest), below the member's contact, and sends what is
     * entered before it opens the payment; the order then holds the travellers entered.
     */
    @Test
    fun aRailTripsAndAStaysTravellersAreEnteredAndSentBeforeThePayment() {
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        // two travellers' trip Paris-Milan, booked as the trip review books a searched fare
        val departure = java.time.LocalDateTime.now().plusDays(5).withHour(8).withMinute(0).withSecond(0).withNano(0)
        val search = OrderSteps.call(server, token, "POST", "v1/rail-europe/point-to-point", """{"legs":{"origin":{"code":"FRPLY"},"destination":{"code":"ITMCE"},
            "departure":"$departure"},"travelers":[{"age":30},{"age":30}]}""")
        val searchId = Regex("\"searchId\":\"(S\\d+)\"").find(search)!!.groupValues[1]
        val trip = OrderSteps.call(server, token, "POST", "v1/rail-europe/booking", """{"weldaLorBookingItems":[{"offerLocations":["offers/$searchId-D0-STANDARD-SEMI_FLEXIBLE"]}]}""")
        // the contact comes from the member; each holder's name, and the lead's e-mail and phone (Afghan, the list's first country)
        sendsTravellers(Regex("\"bookingNumber\":\"(T\\d+)\"").find(trip)!!.groupValues[1], "Paris Gare de Lyon",
            listOf(null, null, null, "Mina", "Kim", "mina@example.test", "701234567", "Jun", "Lee"), listOf("Mina", "Kim", "Jun", "Lee"))

        // the contact's phone as 010-1234-5678; the lead guest's Korean name, phone and e-mail
        sendsTravellers(OrderSteps.bookStay(server, token), "Hotel Area 1 1",
            listOf(null, "1234", null, null, "김", "민아", "1234", "5678", "mina@example.test"), listOf("김", "민아", "mina@example.test"))
    }

    /** A rail ticket holder's first name is sent as the first name and the last name as the last. */
    @Test
    fun aRailTravellersNamesAreSentUnswapped() {
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        val departure = java.time.LocalDateTime.now().plusDays(5).withHour(8).withMinute(0).withSecond(0).withNano(0)
        val search = OrderSteps.call(server, token, "POST", "v1/rail-europe/point-to-point", """{"legs":{"origin":{"code":"FRPLY"},"destination":{"code":"ITMCE"},
            "departure":"$departure"},"travelers":[{"age":30}]}""")
        val searchId = Regex("\"searchId\":\"(S\\d+)\"").find(search)!!.groupValues[1]
        val trip = OrderSteps.call(server, token, "POST", "v1/rail-europe/booking", """{"weldaLorBookingItems":[{"offerLocations":["offers/$searchId-D0-STANDARD-SEMI_FLEXIBLE"]}]}""")
        val number = Regex("\"bookingNumber\":\"(T\\d+)\"").find(trip)!!.groupValues[1]
        sendsTravellers(number, "Paris Gare de Lyon", listOf(null, null, null, "Mina", "Kim", "mina@example.test", "701234567"), listOf("Mina", "Kim"))
        val order = OrderSteps.call(server, token, "GET", "v1/order/info?orderNumber=$number", null)
        assertTrue(order, "\"firstName\":\"Mina\",\"lastName\":\"Kim\"" in order)
    }

    /** Tapping the lead traveller's button again keeps the e-mail and phone entered under it. */
    @Test
    fun reselectingTheLeadTravellerKeepsItsContact() {
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        val departure = java.time.LocalDateTime.now().plusDays(5).withHour(8).withMinute(0).withSecond(0).withNano(0)
        val search = OrderSteps.call(server, token, "POST", "v1/rail-europe/point-to-point", """{"legs":{"origin":{"code":"FRPLY"},"destination":{"code":"ITMCE"},
            "departure":"$departure"},"travelers":[{"age":30},{"age":30}]}""")
        val searchId = Regex("\"searchId\":\"(S\\d+)\"").find(search)!!.groupValues[1]
        val trip = OrderSteps.call(server, token, "POST", "v1/rail-europe/booking", """{"weldaLorBookingItems":[{"offerLocations":["offers/$searchId-D0-STANDARD-SEMI_FLEXIBLE"]}]}""")
        sendsTravellers(Regex("\"bookingNumber\":\"(T\\d+)\"").find(trip)!!.groupValues[1], "Paris Gare de Lyon",
            listOf(null, null, null, "Mina", "Kim", "mina@example.test", "701234567", "Jun", "Lee"), listOf("Mina", "Jun", "mina@example.test"),
            reselect = context.getString(R.string.leadTravelerLabel))
    }

    /**
     * Opens the forms of booking [number] (showing [shown]), enters [values] in its boxes in the
     * order shown (null keeps a box as it is), taps [reselect] if given, sends them, and checks
     * the payment opens and the order holds [held].
     */
    private fun sendsTravellers(number: String, shown: String, values: List<String?>, held: List<String>, reselect: String? = null) {
        val screen = open(number)
        Screens.waitFor(screen) { it.contains(shown) && it.contains(context.getString(R.string.next_step)) }
        values.forEachIndexed { i, value ->
            val boxes = Screens.nodes(screen.window.decorView).filter { SemanticsActions.SetText in it.config }
            assertEquals(Screens.describe(screen).toString(), values.size, boxes.size)
            value?.let { boxes[i].config[SemanticsActions.SetText].action!!(AnnotatedString(it)) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        reselect?.let { assertTrue(Screens.tap(screen.window.decorView, it)); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.next_step)))
        val next = Screens.nextStarted(screen, 5_000, null)
        assertEquals("${ShadowToast.getTextOfLatestToast()} ${Screens.describe(screen)}", PaymentActivity::class.java.name, next?.component?.className)
        assertEquals(number, next!!.getStringExtra("orderNumber"))
        val order = OrderSteps.call(server, token, "GET", "v1/order/info?orderNumber=$number", null)
        assertTrue(order, held.all { "\"$it\"" in order })
    }


    private companion object {
        val TITLES = setOf("Name", "Email", "Mobile", "Date of birth", "Pickup place")

        /** What a person enters under each title: last and first name; an address; a Korean number's two parts, or a whole one. */
        val VALUES = mapOf("Name" to listOf("Kim", "Mina"), "Email" to listOf("member1@example.test"), "Mobile" to listOf("1234", "5678", "701234567"))
    }
}
