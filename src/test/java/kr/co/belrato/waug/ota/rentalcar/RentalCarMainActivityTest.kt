/*
 * Drives RentalCarMainActivity the way a person would. It taps the area hint and the date text,
 * then feeds each picker's answer back with Robolectric's receiveResult. It then checks the intent
 * that the search button starts. The area result has to land first, because the date text is
 * looked up only once "Area 3" shows. The car list must receive the area's id and title, plus a
 * RequiredRentalCarDateData equal to the dates the calendar returned. A second test checks that
 * searching before an area is picked starts no activity.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.started
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapText
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import kr.co.belrato.waug.ota.rentalcar.list.RentalCarListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The rental-car home: the area and the dates the person picks are what the search opens the car list with. */
@RunWith(RobolectricTestRunner::class)
class RentalCarMainActivityTest {
    /**
     * A new server is started for each test and stopped after it, so no test sees another's server
     * state.
     */
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun searchOpensTheCarListOfThePickedAreaAndDates() {
        // opened runs the app's start helper and launches the intent it started, so the screen is
        // opened exactly as the app opens it.
        val main = opened { RentalCarMainActivity.start(app) }
        assertTrue(main.tapText(app.getString(R.string.choose_area_hint)))
        // started(forResult = true) polls for up to 30 s; the !! fails the test if the tap started
        // nothing.
        val areaPicker = main.started(forResult = true)!!
        assertEquals(RentalCarAreasActivity::class.java.name, areaPicker.component?.className)
        // Delivers the picker's answer as if it had finished. The idle lets the screen apply it
        // before the next lookup.
        shadowOf(main).receiveResult(areaPicker, Activity.RESULT_OK, Intent().putExtra("areaId", 3L).putExtra("areaTitle", "Area 3"))
        shadowOf(Looper.getMainLooper()).idle()

        // The default period is shifted by 7 days for the start and 9 days for the end. The
        // expected value therefore differs from the default, and a pass shows that the calendar's
        // answer was used.
        val picked = RequiredRentalCarDateData().let { it.copy(startDateTime = it.startDateTime.plusDays(7), endDateTime = it.endDateTime.plusDays(9)) }
        // The first shown text containing " - " is taken as the date-range label to tap.
        val dateText = main.textsWhen { "Area 3" in it }.first { " - " in it }
        assertTrue(main.tapText(dateText))
        val calendar = main.started(forResult = true)!!
        assertEquals(RentalCarCalendarActivity::class.java.name, calendar.component?.className)
        // The dates travel as the toString of the picked values, so the screen must parse them
        // back to equal values.
        shadowOf(main).receiveResult(calendar, Activity.RESULT_OK, Intent()
            .putExtra("changedStartDate", picked.startDateTime.toString()).putExtra("changedEndDate", picked.endDateTime.toString()))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(main.tapText(app.getString(R.string.search)))
        val list = main.started()!!
        assertEquals(list.toString(), RentalCarListActivity::class.java.name, list.component?.className)
        assertEquals(3L, list.getLongExtra("areaId", -1))
        assertEquals("Area 3", list.getStringExtra("areaTitle"))
        // Data-class equality compares every field, so both dates must survive the trip through
        // the string extras.
        assertEquals(picked, list.getSerializableExtra("requiredRentalCarDate", RequiredRentalCarDateData::class.java))
    }

    @Test
    fun searchWithoutAnAreaOpensNothing() {
        val main = opened { RentalCarMainActivity.start(app) }
        // The tap result is not asserted. A null nextStartedActivity means no intent was started
        // at all.
        main.tapText(app.getString(R.string.search))
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
