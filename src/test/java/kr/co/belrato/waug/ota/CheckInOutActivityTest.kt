/*
 * Reaches the check-in and check-out screen the way the hotel list does. It opens the city list
 * through AllStaySteps, taps its check-in row, and launches the intent that list started for a
 * result. Each test taps days of the check-in's month in the calendar and then confirms. A
 * check-in followed by a later check-out finishes with RESULT_OK, with both dates as extras
 * formatted by AllStaySteps.spaced. A lone check-in, or the same day tapped twice, leaves the
 * screen open. A StandInServer is started before each test and stopped after it.
 */
package kr.co.belrato.waug.ota

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.allstay.AllStaySteps
import kr.co.belrato.waug.ota.allstay.AllStaySteps.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The stay's dates as the hotel list's check-in row opens them: a new check-in and check-out picked and handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class CheckInOutActivityTest {
    /**
     * Started fresh for each test by setUp and stopped in tearDown, so no server state carries
     * over between tests.
     */
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    private fun opened(): Activity {
        val list = AllStaySteps.openCityList(app)
        AllStaySteps.tap(list.findViewById<View>(R.id.layoutCheckIn))
        // The list starts the picker for a result, so the intent is taken from the
        // started-for-result record. Its class is checked before it is launched.
        val started = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(CheckInOutActivity::class.java.name, started.component?.className)
        // Screens.idle hands back the launched activity once pending work has run, so the calendar
        // rows are laid out.
        return Screens.idle(ActivityScenario.launch(started))
    }

    /** Taps [day] of the check-in's month in the calendar. */
    private fun Activity.tapDay(day: Int) {
        // Month rows are labelled by year and month joined with a dot, so the check-in's own month
        // row is picked by formatting the check-in date the same way.
        val month = AllStaySteps.checkIn.format(DateTimeFormatter.ofPattern("yyyy.MM"))
        val calendar = findViewById<RecyclerView>(R.id.calendarRecyclerView)
        // Only laid-out rows are children of the RecyclerView, and first() throws if the
        // check-in's month row is not among them.
        val row = (0 until calendar.childCount).map { calendar.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.monthText).text.toString() == month }
        // withText searches the month's calendar view for the day number, and !! fails the test if
        // no such cell exists.
        AllStaySteps.tap(row.findViewById<ViewGroup>(R.id.calendarView).withText("$day")!!)
    }

    private fun Activity.confirm() = AllStaySteps.tap(findViewById<View>(R.id.confirmButton))

    @Test
    fun pickedDatesAreHandedBack() {
        val screen = opened()
        // Days 14 and 17 exist in every month, so this pair always forms a three-night stay within
        // the check-in's month.
        screen.tapDay(14)
        screen.tapDay(17)
        screen.confirm()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val spaced = AllStaySteps.spaced
        // The expected extras are the check-in date with its day replaced, formatted the same way
        // the screen formats them.
        assertEquals(AllStaySteps.checkIn.withDayOfMonth(14).format(spaced), shadowOf(screen).resultIntent.getStringExtra("changedCheckInDate"))
        assertEquals(AllStaySteps.checkIn.withDayOfMonth(17).format(spaced), shadowOf(screen).resultIntent.getStringExtra("changedCheckOutDate"))
    }

    @Test
    fun aCheckInWithoutACheckOutIsNotHandedBack() {
        val screen = opened()
        screen.tapDay(14)
        screen.confirm()
        // An activity that is not finishing has handed back no result.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aSameDayStayIsNotHandedBack() {
        val screen = opened()
        screen.tapDay(14)
        // Tapping day 14 twice gives a check-out equal to the check-in, which the confirm must not
        // accept.
        screen.tapDay(14)
        screen.confirm()
        assertFalse(screen.isFinishing)
    }
}
