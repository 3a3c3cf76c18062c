package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The agencies of an area on a map, as the car list's map button opens it. The map itself needs Play
 * services, which the host lacks: what shows beside it is the toolbar, and the agencies of the
 * area and period are asked of the server for the markers.
 */
@RunWith(RobolectricTestRunner::class)
class RentalCarAgencyMapActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun asksTheServerForTheAreasAgenciesInThePeriod() {
        val period = RequiredRentalCarDateData()
        val map = opened { RentalCarAgencyMapActivity.start(app, 1L, period) }
        val title = app.getString(R.string.agency_map_title)
        val texts = map.textsWhen { title in it && server.state.log.any { l -> l.startsWith("GET /v1/rentalCarAgencies") } }
        assertTrue(texts.toString(), title in texts)
        assertTrue(server.state.log.toString(), server.state.log.any { it.startsWith("GET /v1/rentalCarAgencies") })
    }
}
