package kr.co.belrato.waug.ota.weldaLor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import java.time.LocalDate
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.booking.model.MiveVanType
import app.booking.model.TripType
import java.time.LocalDateTime
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.ota.weldaLor.pass.tickets.WeldaLorTorveRixActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains.WeldaLorPTPSearchTrainsByGoingSideActivity
import app.start.Screens
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The rail screens' shared steps: the rail home as the app opens it, taps, and the screens a tap opens. */
object RailSteps {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    private val opened = mutableListOf<ActivityScenario<Activity>>()

    /** Launches [intent] as the system would and keeps its scenario for [closeAll]. */
    fun launch(intent: Intent): Activity = Screens.idle(ActivityScenario.launch<Activity>(intent).also { opened += it })

    /**
     * Closes every screen the test opened and runs what they left queued, so no frame or dispatch
     * of this test's screens is pending when the host resets the main looper for the next test.
     */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.close() } }
        opened.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * The rail home on [tab], started as the app's link handler starts it. [server]'s reviews are
     * cleared first: its review summary of a subject holds every activity's reviews, whose
     * date-time regDate the home's review mapper (an ISO date parse) throws on.
     */
    fun openMain(server: StandInServer, tab: MiveVanType): Activity {
        server.state.reviews.clear()
        WeldaLorMainActivity.start(app, tab)
        return launch(shadowOf(app).nextStartedActivity)
    }

    /**
     * The screen's texts once [done] accepts them, polling for up to 15 s (answers come on other
     * threads; a fresh test JVM's first requests take a while): each round advances the main
     * looper's clock by a frame's time and lays the Compose roots out, as a device's frames do (a
     * lazy list composes its rows only when laid out; the host runs no frames by itself).
     */
    /**
     * Searches Paris-Milan trains for one adult, five days ahead at 08:00 (back two days later), and
     * taps the first train found (115 EUR, 126.50 in USD); the trains screen, whose next started
     * activity is that train's seat classes.
     */
    fun tapFirstParisMilanTrain(tripType: TripType): Activity {
        val departure = LocalDateTime.now().plusDays(5).withHour(8).withMinute(0)
        WeldaLorPTPSearchTrainsByGoingSideActivity.start(app, tripType, listOf(PassOfferBody.Traveler("ADULT")),
            PTPPlaceDTO("station", "FRPLY", "Paris Gare de Lyon", "France"), PTPPlaceDTO("station", "ITMCE", "Milano Centrale", "Italy"),
            departure, departure.plusDays(2), false, null)
        val trains = launch(shadowOf(app).nextStartedActivity)
        val texts = waitFor(trains) { t -> t.any { "126.5" in it } }
        tap(trains, texts.first { "126.5" in it })
        return trains
    }

    /** The Switzerland Pass for one adult a week ahead, opened from the offers the server gives (their select button). */
    fun openSwissPass(): Activity {
        val date = LocalDate.now().plusDays(7).toString()
        val travelers = arrayListOf(PassOfferBody.Traveler("ADULT"))
        WeldaLorTorveRixActivity.start(app, PassOfferBody(PassOfferBody.Place("CH"), travelers, date, false), 1, false, date, "Switzerland", "CH")
        val offers = launch(shadowOf(app).nextStartedActivity)
        tap(offers, offers.getString(common.R.string.select_pass))
        return launch(shadowOf(offers).nextStartedActivity)
    }

    fun waitFor(screen: Activity, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 15_000
        var texts = Screens.describe(screen)
        while (!done(texts) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            layOut(screen.window.decorView)
            texts = Screens.describe(screen)
        }
        return texts
    }

    private fun layOut(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) for (i in 0 until view.childCount) layOut(view.getChildAt(i))
    }

    /** Taps the element showing [text] on [screen] (it must show one). */
    fun tap(screen: Activity, text: String) {
        val texts = waitFor(screen) { text in it }
        assertTrue("$text not in $texts", Screens.tap(screen.window.decorView, text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [text] on [screen] and opens the screen it starts for a result. */
    fun openFrom(screen: Activity, text: String): Activity {
        tap(screen, text)
        return launch(shadowOf(screen).nextStartedActivityForResult.intent)
    }

    /**
     * Taps [field] on [caller], taps each [choice] in turn on the picker that opens and hands the result the
     * picker finishes with back to [caller], as the system does.
     */
    fun choose(caller: Activity, field: String, vararg choice: String) {
        tap(caller, field)
        val request = shadowOf(caller).nextStartedActivityForResult
        val picker = launch(request.intent)
        choice.forEach { tap(picker, it) }
        assertTrue(picker.isFinishing)
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the first text field of [screen] and sends its keyboard action (search). */
    fun type(screen: Activity, text: String) {
        val field = Screens.nodes(screen.window.decorView).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
        field.config[SemanticsActions.OnImeAction].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the day [date] in a month list whose first month shown is [firstMonth]'s. */
    fun tapDay(screen: Activity, date: LocalDate, firstMonth: LocalDate) {
        val days = Screens.nodes(screen.window.decorView).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == date.dayOfMonth.toString() } }
        val monthsAfter = (date.year - firstMonth.year) * 12 + date.monthValue - firstMonth.monthValue
        var node: SemanticsNode? = days[monthsAfter]
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
