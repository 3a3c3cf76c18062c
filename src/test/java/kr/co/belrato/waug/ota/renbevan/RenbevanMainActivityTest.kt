/*
 * Drives RenbevanMainActivity under Robolectric against a StandInServer started for each test.
 * Robolectric records the activities an activity starts without running them. So pickStation and
 * handBack open each started intent themselves, act on that screen and feed its result code and
 * intent back to the home through receiveResult. Both helpers keep the same order: tap, read the
 * started intent, open it, act, return the result, clear pending starts and settle. Tests that
 * read nextStartedActivity afterwards see only what later taps start.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import app.remoteconfig.RemoteConfigRepository
import app.renbevan.params.RenbevanTrainsParameter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import strings.BookingStringRes

/**
 * The train home: its link opens it; both stations picked on the station screen it opens, then
 * the search opens the trains between them; the search waits for both stations; the date and
 * passenger fields open their screens with the home's values and show what they hand back; a
 * member's report of the review card reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RenbevanMainActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun home(): Activity {
        RenbevanMainActivity.start(app)
        // start is called with the application context, so the started intent is read from the
        // application's shadow and then opened.
        val screen = TrainSteps.open(shadowOf(app).nextStartedActivity)
        // The search button's label showing marks the home as laid out.
        TrainSteps.texts(screen) { app.getString(R.string.renbevan_main_search_button) in it }
        return screen
    }

    /** Taps the station field showing [field], picks [station] on the station screen it opens and hands it back. */
    private fun pickStation(home: Activity, field: String, station: String): Intent {
        assertTrue(TrainSteps.tap(home, field))
        // The picker is started for a result; its intent is kept so the test can check its extras
        // and route the result back to the home.
        val asked = shadowOf(home).nextStartedActivityForResult
        val picker = TrainSteps.open(asked.intent)
        TrainSteps.texts(picker) { station in it }
        assertTrue(TrainSteps.tap(picker, station))
        // The picker's code and intent are handed to the home as if the picker had finished.
        shadowOf(home).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Without this, a later nextStartedActivity or nextStartedActivityForResult read could
        // return the picker again.
        shadowOf(home).clearNextStartedActivities()
        TrainSteps.settle(home)
        return asked.intent
    }

    @Test
    fun searchOpensTheTrainsBetweenThePickedStations() {
        val home = home()
        val departure = pickStation(home, app.getString(R.string.renbevan_main_departure_station_hint), "Seoul")
        // The departure field is expected to open the picker with isDeparture set to true.
        assertTrue(departure.getBooleanExtra("isDeparture", false))
        val arrival = pickStation(home, app.getString(R.string.renbevan_main_arrival_station_hint), "Busan")
        // Once Seoul is picked, the arrival picker is expected to get Seoul's code 0001 as
        // initStationCode.
        assertEquals("0001", arrival.getStringExtra("initStationCode"))
        val texts = TrainSteps.texts(home) { "Busan" in it }
        assertTrue(texts.toString(), "Seoul" in texts && "Busan" in texts)

        assertTrue(TrainSteps.tap(home, app.getString(R.string.renbevan_main_search_button)))
        val trains = shadowOf(home).nextStartedActivity
        assertEquals(RenbevanTrainsActivity::class.java.name, trains.component?.className)
        val parameter = trains.getSerializableExtra("renbevanTrainsParameter") as RenbevanTrainsParameter
        // The search parameter is expected to carry Seoul's 0001 as the outbound code and Busan's
        // 0006 as the inbound code.
        assertEquals("0001" to "0006", parameter.outboundStation.code to parameter.inboundStation.code)
    }

    @Test
    fun searchWaitsForBothStations() {
        val home = home()
        pickStation(home, app.getString(R.string.renbevan_main_departure_station_hint), "Seoul")
        TrainSteps.tap(home, app.getString(R.string.renbevan_main_search_button))
        // With only the departure picked, the search tap starts nothing and the home stays open.
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)
    }

    /** The app's link to the train home, `waugapp://<train host>/main`, through its own link handling, as a link in the app opens it. */
    @Test
    fun theTrainHomeLinkOpensTheHome() {
        val link = "waugapp://${app.getString(MessageStrings.hostRenbevan)}/main"
        // The intent is limited to the app's package so the app's own link handling resolves it,
        // and idling the main looper lets it start the home.
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(RenbevanMainActivity::class.java.name, next.component?.className)
        val search = app.getString(R.string.renbevan_main_search_button)
        // The started home is opened and waited on until its search label shows.
        assertTrue(search in TrainSteps.texts(TrainSteps.open(next)) { search in it })
    }

    /** Taps [field], checks the screen it opens with [asked], runs [answer] on it and hands its result back to the home. */
    private fun handBack(home: Activity, field: String, asked: (Intent) -> Unit, answer: (Activity) -> Unit) {
        assertTrue(TrainSteps.tap(home, field))
        // The field opens its screen for a result, so the intent comes from
        // nextStartedActivityForResult.
        val started = shadowOf(home).nextStartedActivityForResult.intent
        asked(started)
        val screen = TrainSteps.open(started)
        answer(screen)
        // The home gets the screen's result as if that screen had finished itself.
        shadowOf(home).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(home).clearNextStartedActivities()
        TrainSteps.settle(home)
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp") // the calendar lays out a second month when the first bookable day ends its month
    fun theDateAndPassengerFieldsOpenTheirScreensAndShowWhatTheyHandBack() {
        val home = home()
        // The home's initial dates are expected to be the first bookable day (today plus the
        // remote config start) for both ends, written in the medium localized format as "date -
        // date".
        val first = LocalDate.now().plusDays(RemoteConfigRepository.getInstance().getRenbevanCalendarValues().start.toLong())
        val day = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        handBack(home, "${first.format(day)} - ${first.format(day)}", { intent ->
            assertEquals(RenbevanCalendarActivity::class.java.name, intent.component?.className)
            // The calendar is expected to open as a round trip, with the first bookable day in ISO
            // form as departureDate.
            assertEquals(listOf(true, "$first"), listOf(intent.getBooleanExtra("isRoundTrip", false), intent.getStringExtra("departureDate")))
        }) { calendar ->
            TrainSteps.texts(calendar) { "${first.dayOfMonth}" in it }
            assertTrue(TrainSteps.tapNth(calendar, "${first.dayOfMonth}", 0))
            // The calendar starts at first's month, so first is match 0. The next day falls in a
            // second month only when its day number is 1. For example, first on 31 March makes 1
            // April the second "1" on screen, which is index 1.
            assertTrue(TrainSteps.tapNth(calendar, "${first.plusDays(1).dayOfMonth}", if (first.plusDays(1).dayOfMonth == 1) 1 else 0))
            assertTrue(TrainSteps.tap(calendar, app.getString(BookingStringRes.selectButton)))
        }
        // adults builds the passenger field's text; adults(1, 0) gives the adult label and 1, a
        // comma, then the child label and 0.
        val adults = { n: Int, c: Int -> "${app.getString(R.string.renbevan_main_adult)} $n, ${app.getString(R.string.renbevan_main_child)} $c" }
        handBack(home, adults(1, 0), { intent ->
            assertEquals(RenbevanPassengersActivity::class.java.name, intent.component?.className)
            // The counter is expected to get the home's counts, 1 and 0; -1 is only the default
            // when an extra is missing.
            assertEquals(1 to 0, intent.getIntExtra("adult", -1) to intent.getIntExtra("children", -1))
        }) { counter ->
            TrainSteps.texts(counter) { "+" in it }
            // The first "+" raises adults from 1 to 2.
            assertTrue(TrainSteps.tapNth(counter, "+", 0))
            assertTrue(TrainSteps.tap(counter, app.getString(BookingStringRes.passengersButtonText)))
        }
        val texts = TrainSteps.texts(home) { adults(2, 0) in it }
        // Both fields must show what came back: the range from first to the next day, and 2 adults
        // with 0 children.
        assertTrue(texts.toString(), "${first.format(day)} - ${first.plusDays(1).format(day)}" in texts && adults(2, 0) in texts)
    }

    @Test
    fun aMembersReportOfTheReviewCardReachesTheServer() {
        // The member2 token is saved before the home opens, so the home loads as a signed-in
        // member.
        AuthManager.saveToken(app, server.state.signIn("member2"))
        val home = home()
        // Waiting for the first review's message makes sure the review card is on screen before
        // its icons are counted.
        TrainSteps.texts(home) { server.state.reviews.first().message in it }
        ReviewSteps.tapUnlabelled(home, ReviewSteps.unlabelled(home).lastIndex) // the last review's dot menu, the home's last icon
        ReviewSteps.textsWhen(home) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ReviewSteps.tapInDialog(app.getString(R.string.app_reviewreport_report_modal_btn_report))
        // Two dialog taps in order: the report button of the report modal, then the report button
        // of the dialog that follows.
        ReviewSteps.tapInDialog(app.getString(R.string.report))
        ReviewSteps.textsWhen(home) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.renbevan_main_toast_message), ShadowToast.getTextOfLatestToast())
        // The server must hold exactly one count, keyed by "renbevan:" plus the last review's id,
        // with the value 1.
        assertEquals(mapOf("renbevan:${server.state.reviews.last().id}" to 1), server.state.linkCounts.toMap())
    }
}
