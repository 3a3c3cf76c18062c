/*
 * Opens RentalCarCarDetailActivity with ids 101 and 1012 and a default period, then checks the
 * texts the server's data fills in. It also checks the intent that the reservation button starts.
 * The same period value goes into the start call and into the final check, so the equality shows
 * the period is passed on as given.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.started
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

/** A car of an agency for the period: its model and agency from the server; booking it goes on to the insurance choice. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RentalCarCarDetailActivityTest {
    private lateinit var server: StandInServer
    /**
     * assertEquals compares this value by equals with the one read back from the started intent.
     */
    private val period = RequiredRentalCarDateData()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheCarAndItsAgencyAndGoesOnToTheInsuranceChoice() {
        val detail = opened { RentalCarCarDetailActivity.start(app, 101L, 1012L, period) }
        val texts = detail.textsWhen { "Sedan 2" in it && "Agency 1-1" in it }
        assertTrue(texts.toString() + server.state.log, "Sedan 2" in texts && "Agency 1-1" in texts)

        // The button label is looked up from resources, so the tap matches the locale the test
        // runs in.
        assertTrue(detail.tapText(app.getString(R.string.reservation)))
        val next = detail.started()!!
        assertEquals(RentalCarSelectInsuranceActivity::class.java.name, next.component?.className)
        // The 0 default makes a missing carId fail.
        assertEquals(1012L, next.getLongExtra("carId", 0))
        assertEquals(period, next.getSerializableExtra("requiredRentalCarDate", RequiredRentalCarDateData::class.java))
    }
}
