/*
 * Checks the older OTA bookings screen for a signed-in member: the upcoming tab, opening a
 * booking's detail, the cancelled tab after a refund, and a reload after the screen is recreated.
 * Each test signs "member1" in on the server and saves the token with AuthManager, so the screen's
 * requests carry it. Refunds happen outside the app through call(), which sends authorized HTTP
 * requests straight to the server. The booking number and id are pulled out of the upcoming list's
 * JSON with regular expressions. Pages are found by the tags "f0" to "f2", which ViewPager2's
 * FragmentStateAdapter gives its fragments by position.
 */
package kr.co.belrato.waug.ota.bookings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import java.net.HttpURLConnection
import java.net.URL
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import types.BookingType

/**
 * The older OTA bookings screen (nothing built launches it: started by intent with the "type" extra,
 * as its start does) lists the signed-in member's stays to come from the server in its first tab, a
 * stay opening its booking detail; its cancelled tab lists the stays refunded.
 */
@RunWith(RobolectricTestRunner::class)
class OTABookingsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * Only shown views count, so text on pages or views that are not visible cannot match.
     */
    private fun shown(screen: Activity) = screen.window.decorView.allViews.filterIsInstance<TextView>().filter { it.isShown }

    @Test
    fun listsTheStaysToComeAndOpensOne() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val intent = Intent(app, OTABookingsActivity::class.java).putExtra("type", BookingType.Waus)
        val screen = Screens.idle(ActivityScenario.launch<Activity>(intent))
        val texts = Screens.waitFor(screen) { "Hotel Area 1 1" in it }
        // Appends the server's request log to the message, so a failed load shows what was
        // requested.
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts)
        assertTrue(texts.toString(), app.getString(R.string.title_waus_bookings) in texts)
        val row = shown(screen).first { it.id == R.id.tvTitle && it.text == "Hotel Area 1 1" }
        // Climbs from the title to the ancestor whose parent is the RecyclerView, which is the
        // row's item view, and clicks it there, because the click listener sits on the row and not
        // on the title.
        generateSequence(row as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The detail is started for a result, which is what lets the screen react when the detail
        // returns.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WausBookingDetailActivity::class.java.name, started.component?.className)
    }

    /**
     * Sends one request with the member's bearer token and returns the body; a POST carries an
     * empty JSON object. Any status other than 200 fails the test and shows the error body.
     */
    private fun call(method: String, path: String, token: String): String {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write("{}".toByteArray()) }
        }
        // Reading responseCode is what sends the request and waits for the reply.
        check(c.responseCode == 200) { "$path: ${c.errorStream?.reader()?.readText()}" }
        return c.inputStream.reader().readText()
    }

    @Test
    fun cancelledTabListsTheRefundedStay() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
        val upcoming = call("GET", "v1/reservations?service=waus&status=upcoming", token)
        // Takes the first "bookingNum" and the first numeric "id" in the upcoming list; the refund
        // path needs both.
        val number = Regex("\"bookingNum\":\"([^\"]+)\"").find(upcoming)!!.groupValues[1]
        val seq = Regex("\"id\":(\\d+)").find(upcoming)!!.groupValues[1]
        // The refund happens before the screen opens, so its first load already sees the stay as
        // cancelled.
        call("POST", "v1/accommodations/reservations/$number/bookings/$seq/refund", token)

        val intent = Intent(app, OTABookingsActivity::class.java).putExtra("type", BookingType.Waus)
        val screen = Screens.idle(ActivityScenario.launch<Activity>(intent)) as FragmentActivity
        // Switches to the third page, the cancelled tab, without smooth scrolling, so the page is
        // created straight away.
        screen.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the page's row count, or -1 while its fragment or list is not built yet, so a
        // wait can tell "not built" apart from "empty".
        fun rows(page: Int) = screen.supportFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: -1
        Screens.waitFor(screen) { rows(2) > 0 }
        val cancelled = screen.supportFragmentManager.findFragmentByTag("f2")!!.requireView().allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()
        assertTrue(cancelled.toString() + server.state.log, "Hotel Area 1 1" in cancelled)
        assertEquals(1, rows(2))
        // The upcoming tab on page 0 is now empty because its stay was refunded.
        assertEquals(0, rows(0))
    }

    @Test
    fun changedDetailAfterRecreationReloadsTheTabs() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
        val scenario = ActivityScenario.launch<Activity>(Intent(app, OTABookingsActivity::class.java).putExtra("type", BookingType.Waus))
        val first = Screens.idle(scenario)
        Screens.waitFor(first) { "Hotel Area 1 1" in it }
        val row = shown(first).first { it.id == R.id.tvTitle && it.text == "Hotel Area 1 1" }
        generateSequence(row as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Keeps the request code of the detail start so that a result can be delivered under it
        // after recreation.
        val requestCode = shadowOf(first).nextStartedActivityForResult.requestCode

        // Recreating destroys and rebuilds the activity, so the result has to reach what the new
        // instance registered.
        scenario.recreate()
        val screen = Screens.idle(scenario) as FragmentActivity
        fun page(n: Int) = screen.supportFragmentManager.findFragmentByTag("f$n")?.view
        // Waits until each of the three pages has hidden its progress bar, so the first loads
        // after recreation are done before the data changes.
        Screens.waitFor(screen) { (0..2).all { page(it)?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE } }
        val upcoming = call("GET", "v1/reservations?service=waus&status=upcoming", token)
        val number = Regex("\"bookingNum\":\"([^\"]+)\"").find(upcoming)!!.groupValues[1]
        val seq = Regex("\"id\":(\\d+)").find(upcoming)!!.groupValues[1]
        // This refund changes the server's data without the screen being told.
        call("POST", "v1/accommodations/reservations/$number/bookings/$seq/refund", token)

        // Delivers result code 1000 with no data under the saved request code through the new
        // instance's registry. The refunded stay then appearing in the cancelled tab shows that
        // this result made the tabs reload.
        screen.activityResultRegistry.dispatchResult(requestCode, 1000, null)
        fun rows(n: Int) = page(n)?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: -1
        Screens.waitFor(screen) { rows(2) > 0 }
        assertEquals(1, rows(2))
    }
}
