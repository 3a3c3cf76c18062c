package kr.co.belrato.waug.ota.weldaLor.pass

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.start.Screens
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.core.data.model.request.weldaLor.PassTravelerBody
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import stubs.server.RailBookingRoutes
import stubs.server.StandInServer

/**
 * The rail pass screen, started by intent through WeldaLorPassActivity.start: its only caller, the
 * older OTA bookings screen's empty rail page, is on a screen nothing built launches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WeldaLorPassActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() {
        RailSteps.closeAll()
        server.stop()
    }

    /** Clicks the shown row holding the text [text]. */
    private fun clickRow(root: View, text: String) {
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        assertTrue((find(root)!!.parent as View).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the first view that listens for clicks holding, or being, the shown text [text] under [root]. */
    private fun tapText(root: View, text: String) {
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view: View? = find(root)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("$text not found", view!!.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(screen: Activity, id: Int) {
        assertTrue(screen.findViewById<View>(id).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the page to show each of [lines], then goes back, as the back key does. */
    private fun showsThenBack(screen: Activity, vararg lines: String) {
        val texts = Screens.waitFor(screen) { t -> lines.all { it in t } }
        lines.forEach { assertTrue("$it not in $texts", it in texts) }
        (screen as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the pass home's country field; null while another page shows. */
    private fun countryField(screen: Activity): String? =
        screen.findViewById<View>(R.id.btn_select_country)?.findViewById<TextView>(R.id.tv_select)?.text?.toString()

    /**
     * The pass home waits for a country before it searches; its country field lists the server's
     * pass countries, the one chosen fills the field, and the search lists that country's passes.
     */
    @Test
    fun searchesThePassesOfTheChosenCountry() {
        WeldaLorPassActivity.start(RailSteps.app)
        val screen = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        screen.findViewById<View>(R.id.btn_search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.findViewById<View>(R.id.btn_select_country).isShown)

        screen.findViewById<View>(R.id.btn_select_country).performClick()
        val countries = Screens.waitFor(screen) { "Switzerland" in it }
        assertTrue(countries.toString() + server.state.log, countries.containsAll(listOf("Europe", "France", "Switzerland", "Spain")))
        clickRow(screen.window.decorView, "Spain")
        Screens.waitFor(screen) { countryField(screen) == "Spain" }
        assertEquals("Spain", countryField(screen))

        screen.findViewById<View>(R.id.btn_search).performClick()
        val passes = Screens.waitFor(screen) { "Spain Flexi Pass" in it }
        assertTrue(passes.toString() + server.state.log, passes.containsAll(listOf("Spain Pass", "Spain Flexi Pass", "Europe Global Pass")))
        assertTrue(passes.toString(), passes.none { "France" in it })
    }

    /**
     * The pass home shows its title; a found pass's select button opens its ticket detail with the
     * pass, its travel-day tickets and class offers and the chosen offer's price, and a signed-in
     * member's order books that offer and goes on to the order's traveller input.
     */
    @Test
    fun aSelectedPassShowsItsOffersAndItsOrderBooksTheChosenOne() {
        AuthManager.saveToken(RailSteps.app, server.state.signIn("member1"))
        WeldaLorPassActivity.start(RailSteps.app)
        val screen = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(screen.getString(R.string.term_rail_europe), toolbar.title?.toString())
        screen.findViewById<View>(R.id.btn_select_country).performClick()
        Screens.waitFor(screen) { "Spain" in it }
        clickRow(screen.window.decorView, "Spain")
        screen.findViewById<View>(R.id.btn_search).performClick()
        Screens.waitFor(screen) { "Spain Pass" in it }

        // the "Spain Pass" card's select button
        val card = screen.findViewById<RecyclerView>(R.id.recycler_view).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txt_label)?.text == "Spain Pass" }
        }
        assertTrue(card.findViewById<View>(R.id.btn_select).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        val second = screen.getString(R.string.term_second_class)
        val detail = Screens.waitFor(screen) { second in it }
        assertEquals(screen.getString(R.string.term_pass_ticket_detail), toolbar.title?.toString())
        assertTrue(detail.toString(), listOf("Spain Pass", second, screen.getString(R.string.term_first_class), "183.15 USD").all { it in detail })

        val viewModel = ViewModelProvider(screen as ComponentActivity)[WeldaLorPassViewModel::class.java]
        Screens.waitFor(screen) { viewModel.memberData.value != null }
        assertTrue(screen.findViewById<View>(R.id.btn_order).performClick())
        // the host keeps one list of started-for-result screens, so this screen's own start may come first
        var request: android.content.Intent? = null
        Screens.waitFor(screen) {
            generateSequence { shadowOf(screen).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == OrdersUserInfoActivity::class.java.name }?.also { request = it } != null
        }
        assertEquals(OrdersUserInfoActivity::class.java.name, request?.component?.className)
        // the chosen offer (the first tickets, second class) booked for the one adult, to be paid
        val booked = RailBookingRoutes(server.state).passes.single { it.number == request!!.getStringExtra("orderNum") }
        assertEquals(listOf("Spain Pass", "STANDARD", 3, 1, false), listOf(booked.label, booked.travelClass, booked.days, booked.adults, booked.paid))
    }

    /** A booking that fails, here as the server can't be reached, tells the member so on the ticket detail. */
    @Test
    fun aFailedBookingIsShownOnTheTicketDetail() {
        AuthManager.saveToken(RailSteps.app, server.state.signIn("member1"))
        WeldaLorPassActivity.start(RailSteps.app)
        val screen = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        click(screen, R.id.btn_select_country)
        Screens.waitFor(screen) { "Spain" in it }
        clickRow(screen.window.decorView, "Spain")
        click(screen, R.id.btn_search)
        Screens.waitFor(screen) { "Spain Pass" in it }
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue((0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<View>(R.id.btn_select) }.performClick())
        val viewModel = ViewModelProvider(screen as ComponentActivity)[WeldaLorPassViewModel::class.java]
        Screens.waitFor(screen) { screen.getString(R.string.term_second_class) in it && viewModel.memberData.value != null }
        server.stop()
        click(screen, R.id.btn_order)
        Screens.waitFor(screen) { ShadowToast.getLatestToast() != null }
        assertTrue(!ShadowToast.getTextOfLatestToast().isNullOrEmpty())
    }

    /**
     * The search form's traveller page (its policy link opens the sale policy) and date page: the
     * counted travellers and the picked day fill the form's search.
     */
    @Test
    fun theTravellerAndDatePagesFillTheSearch() {
        WeldaLorPassActivity.start(RailSteps.app)
        val screen = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        val viewModel = ViewModelProvider(screen as ComponentActivity)[WeldaLorPassViewModel::class.java]
        click(screen, R.id.btn_select_traveler)
        click(screen, R.id.btn_show_policy)
        showsThenBack(screen, screen.getString(R.string.term_rail_europe_children_discount), screen.getString(R.string.term_rail_europe_senior_discount_description))
        screen.findViewById<View>(R.id.layout_senior).findViewById<View>(R.id.btn_increase).performClick()
        click(screen, R.id.btn_select)
        assertEquals(listOf("ADULT", "SENIOR"), viewModel.selectedTravelers.value?.map { it.type }?.sorted())

        // the last day of tomorrow's month, in the calendar's first month
        val day = LocalDate.now().plusDays(1).let { it.withDayOfMonth(it.lengthOfMonth()) }
        click(screen, R.id.btn_select_date)
        Screens.waitFor(screen) { screen.findViewById<RecyclerView>(R.id.rv_calendar)?.childCount ?: 0 > 0 }
        tapText(screen.findViewById<RecyclerView>(R.id.rv_calendar).getChildAt(0), day.dayOfMonth.toString())
        click(screen, R.id.btn_select)
        assertEquals(day.toString(), viewModel.validityStartDate.value)
        assertTrue(screen.findViewById<View>(R.id.btn_search).isShown)
    }

    /**
     * A Swiss search for an adult and a child of 3 on the family card: the offers' pass-type guide,
     * a pass's family card note, and on the chosen pass its class guide and its conditions (the
     * server's) open their explanation pages.
     */
    @Test
    fun theOffersGuidesOpenTheirExplanations() {
        WeldaLorPassActivity.start(RailSteps.app)
        val screen = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        click(screen, R.id.btn_select_country)
        Screens.waitFor(screen) { "Switzerland" in it }
        clickRow(screen.window.decorView, "Switzerland")
        // the travellers as the traveller page hands them over: the youth's age sheet can't open under the
        // host (its base class asks the host's locale context for a display, which the host gives no such context)
        val viewModel = ViewModelProvider(screen as ComponentActivity)[WeldaLorPassViewModel::class.java]
        viewModel.selectedTravelers.value = arrayListOf(PassTravelerBody("ADULT"), PassTravelerBody("YOUTH").apply { age = 3 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.findViewById<View>(R.id.check_swiss_family_card).isShown)
        click(screen, R.id.check_swiss_family_card)
        click(screen, R.id.btn_search)
        Screens.waitFor(screen) { "Switzerland Pass" in it }

        click(screen, R.id.btn_pass_type)
        showsThenBack(screen, screen.getString(R.string.term_continuous_pass), screen.getString(R.string.flex_pass_description_1))
        Screens.waitFor(screen) { "Switzerland Pass" in it }
        click(screen, R.id.txt_with_switzerland_card)
        showsThenBack(screen, screen.getString(kr.co.belrato.waug.StringResources.swiss_family_card_info_1))

        Screens.waitFor(screen) { "Switzerland Pass" in it }
        val card = screen.findViewById<RecyclerView>(R.id.recycler_view).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txt_label)?.text == "Switzerland Pass" }
        }
        assertTrue(card.findViewById<View>(R.id.btn_select).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        Screens.waitFor(screen) { screen.getString(R.string.term_second_class) in it }
        click(screen, R.id.btn_see_more)
        showsThenBack(screen, screen.getString(R.string.term_class_standard), screen.getString(R.string.term_class_premium_info_4))
        Screens.waitFor(screen) { screen.getString(R.string.term_second_class) in it }
        click(screen, R.id.btn_conditions)
        showsThenBack(screen, "Switzerland Pass", "Refundable before the first day of travel", "Valid in Switzerland")
    }
}
