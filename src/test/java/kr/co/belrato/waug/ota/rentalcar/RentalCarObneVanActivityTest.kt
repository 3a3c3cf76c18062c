package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.started
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapText
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer
import stubs.server.rentalCars

/** An agency: its details from the server and the cars it has free in the period, each opening the car's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RentalCarObneVanActivityTest {
    private lateinit var server: StandInServer
    private val period = RequiredRentalCarDateData()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheAgencyAndItsCarsAndOpensACar() {
        val agency = opened { RentalCarObneVanActivity.start(app, 101L, period) }
        val texts = agency.textsWhen { "Agency 1-1" in it && "Van 3" in it }
        assertTrue(texts.toString() + server.state.log, "Agency 1-1" in texts && "Compact 1" in texts && "Van 3" in texts)

        assertTrue(agency.tapText("Van 3"))
        val car = agency.started()!!
        assertEquals(RentalCarCarDetailActivity::class.java.name, car.component?.className)
        assertEquals(101L, car.getLongExtra("agencyId", -1))
        assertEquals(1013L, car.getLongExtra("carId", -1))
    }

    @Test
    fun aCarBookedOutForThePeriodIsNotOffered() {
        val van = server.state.rentalCars.car(1013L)!!.second
        repeat(van.count) {
            server.state.rentalCars.bookings += stubs.server.RentalCarCatalog.Booking(it.toLong(), "R$it", 0, van.id, "INS1", period.startDateTime, period.endDateTime)
        }
        val agency = opened { RentalCarObneVanActivity.start(app, 101L, period) }
        val texts = agency.textsWhen { "Compact 1" in it }
        assertTrue(texts.toString(), "Compact 1" in texts)
        assertFalse(texts.toString(), "Van 3" in texts)
    }
}
