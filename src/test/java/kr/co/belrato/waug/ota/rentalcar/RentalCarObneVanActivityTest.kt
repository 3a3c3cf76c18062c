/*
 * Opens RentalCarObneVanActivity for agency 101 with the default period and reads the screen
 * through the shared polling helpers. The first test waits until both the agency's details and its
 * cars have arrived, then checks that tapping a car starts RentalCarCarDetailActivity with the
 * agency and car ids. The second test opens the sort control and picks the highest-price option in
 * whichever window shows it. It then waits for the three model names to appear in reverse order.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.started
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapInAnyWindow
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapText
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** An agency: its details from the server and the cars it has free in the period (cheapest or dearest first), each opening the car's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RentalCarObneVanActivityTest {
    private lateinit var server: StandInServer
    /**
     * A default period that neither test changes; both pass it to the screen's start helper.
     */
    private val period = RequiredRentalCarDateData()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheAgencyAndItsCarsAndOpensACar() {
        val agency = opened { RentalCarObneVanActivity.start(app, 101L, period) }
        // The wait ends only when both the agency name and the last car show, since the details
        // and the car list can arrive separately.
        val texts = agency.textsWhen { "Agency 1-1" in it && "Van 3" in it }
        // The server log is appended to the failure message to show which requests were made.
        assertTrue(texts.toString() + server.state.log, "Agency 1-1" in texts && "Compact 1" in texts && "Van 3" in texts)

        assertTrue(agency.tapText("Van 3"))
        val car = agency.started()!!
        assertEquals(RentalCarCarDetailActivity::class.java.name, car.component?.className)
        assertEquals(101L, car.getLongExtra("agencyId", -1))
        // Both extras must match the agency passed to start and the car that was tapped.
        assertEquals(1013L, car.getLongExtra("carId", -1))
    }

    @Test
    fun sortingByTheHighestPriceListsTheDearestCarFirst() {
        val agency = opened { RentalCarObneVanActivity.start(app, 101L, period) }
        // Waits for the cars first, so the sort is changed after the list has loaded rather than
        // before.
        agency.textsWhen { "Van 3" in it }
        // The sort control shows the current option's label. Tapping it opens the choices, which
        // may sit in another window, hence tapInAnyWindow below.
        assertTrue(agency.tapText(app.getString(R.string.sortOptionLow)))
        assertTrue(agency.tapInAnyWindow(app.getString(R.string.sortOptionHigh)))
        val cars = listOf("Compact 1", "Sedan 2", "Van 3")
        // The condition holds only when the three names, taken in screen order with other texts
        // dropped, are exactly Van 3, Sedan 2, Compact 1.
        val texts = agency.textsWhen { t -> t.filter { it in cars } == cars.reversed() }
        // On a 30 s timeout textsWhen returns the last texts it saw, and this assertion fails
        // showing them.
        assertEquals(texts.toString(), cars.reversed(), texts.filter { it in cars })
    }
}
