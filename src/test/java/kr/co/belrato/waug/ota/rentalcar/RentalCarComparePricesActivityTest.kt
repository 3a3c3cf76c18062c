/*
 * Opens RentalCarComparePricesActivity for area 1 and model M1 over a default period. It checks
 * that both agencies with the model are listed beside the model's name. Tapping one agency must
 * start a screen whose intent carries that agency's id, which is read back through started().
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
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

/** The price comparison of one model in an area: every agency that has it free, each opening its car's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RentalCarComparePricesActivityTest {
    private lateinit var server: StandInServer
    private val period = RequiredRentalCarDateData()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheAgenciesOfTheModelAndOpensOnesCar() {
        val compare = opened { RentalCarComparePricesActivity.start(app, 1L, "M1", period) }
        // Both agency names must show before asserting, since the rows can arrive after the
        // model's name.
        val texts = compare.textsWhen { "Agency 1-1" in it && "Agency 1-2" in it }
        assertTrue(texts.toString() + server.state.log, "Compact 1" in texts && "Agency 1-1" in texts && "Agency 1-2" in texts)

        // Agency 1-2 has id 102 in the server's data, and the started intent must carry that id.
        assertTrue(compare.tapText("Agency 1-2"))
        val next = compare.started()!!
        // Prints the started intent and its extra keys to the test output.
        println("compare opened $next ${next.extras?.keySet()}")
        // The -1 default makes a missing agencyId fail.
        assertEquals(102L, next.getLongExtra("agencyId", -1))
    }
}
