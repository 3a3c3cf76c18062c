/*
 * Opens RentalCarListActivity for area 1 with the default period. It checks that the three model
 * names appear in cheapest-first order. It then checks that tapping the van's one-agency compare
 * label starts RentalCarComparePricesActivity with the area id and the model code. The empty-state
 * test removes area 2's agencies from the server's state before opening the list, so the request
 * finds no car.
 */
package kr.co.belrato.waug.ota.rentalcar.list

import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.rentalcar.RentalCarComparePricesActivity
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
import stubs.server.rentalCars

/** The car list of an area and period: the models the server has free there, cheapest first; a model's price comparison. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RentalCarListActivityTest {
    private lateinit var server: StandInServer
    private val period = RequiredRentalCarDateData()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheAreasFreeModelsCheapestFirstAndOpensAModelsComparison() {
        val list = opened { RentalCarListActivity.start(app, 1L, "Area 1", period) }
        val texts = list.textsWhen { "Van 3" in it }
        // The filter keeps only the three names, in screen order, so the comparison below checks
        // order as well as presence.
        val shown = texts.filter { it in listOf("Compact 1", "Sedan 2", "Van 3") }
        assertEquals(texts.toString() + server.state.log, listOf("Compact 1", "Sedan 2", "Van 3"), shown)

        // the van is at one agency of the area only
        assertTrue(list.tapText(app.getString(R.string.rental_car_compare_count_format, 1)))
        val compare = list.started()!!
        assertEquals(RentalCarComparePricesActivity::class.java.name, compare.component?.className)
        assertEquals(1L, compare.getLongExtra("areaId", -1))
        // "M3" is the code expected for the model whose label was tapped.
        assertEquals("M3", compare.getStringExtra("modelCode"))
    }

    @Test
    fun anAreaWithNoFreeCarShowsTheEmptyState() {
        // State is changed before the screen opens, so its first request already sees no agency in
        // area 2.
        server.state.rentalCars.agencies.removeIf { it.areaId == 2L }
        val list = opened { RentalCarListActivity.start(app, 2L, "Area 2", period) }
        val texts = list.textsWhen { app.getString(R.string.rental_car_list_empty_title) in it }
        assertTrue(texts.toString(), app.getString(R.string.rental_car_list_empty_title) in texts)
    }
}
