/*
 * Checks RentalCarCarModelActivity, which reads the class codes held by
 * RentalCarSearchResultListManager's singleton after a car search. searched() fills that state
 * first. It launches the area picker only to host a RentalCarCarsViewModel, runs
 * requestRentalCarsByArea over the first agency's area, and waits for carsLoadedEvent. Only then
 * is the model screen launched. tapRow clicks the row that holds a text. Submit writes the
 * selection back into the same singleton, which the tests read directly.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.start.Screens
import java.time.LocalDate
import java.time.LocalTime
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.rentalCar.RentalCarCarModelActivity
import kr.co.belrato.waug.ota.rentalCar.managers.RentalCarSearchResultListManager
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import kr.co.belrato.waug.viewModels.ota.rentalCar.RentalCarCarsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sorting.RentalCarSortType
import stubs.server.StandInServer
import stubs.server.rentalCars

/**
 * The older car-model choice, over the classes of an area's car search (run by the older cars view
 * model on the area picker, as RentalCarRepositoryViewModelsTest does). Its only caller, the older car
 * list `RentalCarCarsActivity`, is opened by nothing built, so the screen starts through its own `launch`: a tab per
 * class, a tapped model counted on its tab and written back to the search's classes on submit.
 */
@RunWith(RobolectricTestRunner::class)
class RentalCarCarModelActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun searched() {
        // The area picker serves only as a ComponentActivity that can own the view model; its own
        // screen is not checked.
        val areas = RentalCarSteps.launch(OrderSteps.launched(app) { RentalCarAreasActivity.start(app, it, -1L) })
        val viewModel = ViewModelProvider(areas as ComponentActivity)[RentalCarCarsViewModel::class.java]
        viewModel.requestRentalCarsByArea(RequiredRentalCarDataModel().apply {
            // Uses the area of the first agency in the server's rental-car data, so the search has
            // cars to find.
            area = RentalCarAreaDTO(id = server.state.rentalCars.agencies.first().areaId)
            startDate = LocalDate.now().plusDays(3).atTime(LocalTime.of(10, 0)).toString()
            // Pick-up is 3 days ahead and return 5 days ahead, both at 10:00: a 48-hour range that
            // is always in the future.
            endDate = LocalDate.now().plusDays(5).atTime(LocalTime.of(10, 0)).toString()
        }, RentalCarSortType.LOW, true)
        // The predicate holds once carsLoadedEvent has a value; a null value means the search has
        // not answered yet.
        Screens.waitFor(areas, 30_000) { viewModel.carsLoadedEvent.value != null }
    }

    /**
     * Searches depth first for the first TextView whose whole text equals the string. "CLS1"
     * matches a label reading exactly CLS1, not "Class CLS1". Returns null when nothing below this
     * view matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    private fun Activity.tapRow(text: String) {
        // The matching label may have no listener of its own, so the walk climbs parents until one
        // has a click listener. The first !! fails if no view shows the text, and the second if no
        // ancestor listens.
        var v: View? = window.decorView.withText(text)!!
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        // idle runs the updates the click posted, so the tab's count shows before the next read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTappedModelIsCountedOnItsTabAndKeptOnSubmit() {
        searched()
        val screen = RentalCarSteps.launch(OrderSteps.launched(app) { RentalCarCarModelActivity.launch(app, it) })
        val texts = screen.textsWhen { "CLS1" in it }
        // Each class of the search gets its own tab, labelled "Class " plus its code.
        assertTrue(texts.toString(), "Class CLS1" in texts && "Class CLS2" in texts && "Class CLS3" in texts)

        // Selecting one CLS1 model turns that tab's label to "Class CLS1 (1)".
        screen.tapRow("CLS1")
        assertTrue(screen.textsWhen { "Class CLS1 (1)" in it }.toString(), "Class CLS1 (1)" in Screens.describe(screen))
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The selection is read from the shared singleton, not from the result intent. Only models
        // with isSelected count, so the single CLS1 pick gives exactly listOf("CLS1").
        val classes = RentalCarSearchResultListManager.getInstance().commonCodeData.classCodes
        assertEquals(listOf("CLS1"), classes.flatMap { it.carModels }.filter { it.isSelected }.map { it.category })
    }

    @Test
    fun aModelWithoutPhotosIsListed() {
        searched()
        // carModels is changed in place: the first model of the first class is replaced with a
        // copy that has no image URLs, before the screen reads it.
        val models = RentalCarSearchResultListManager.getInstance().commonCodeData.classCodes.first().carModels
        models[0] = models[0].copy(imgUrlList = emptyList())
        val screen = RentalCarSteps.launch(OrderSteps.launched(app) { RentalCarCarModelActivity.launch(app, it) })
        // Even without photos, the model must still be listed by its category text.
        val texts = screen.textsWhen { models[0].category in it }
        assertTrue(texts.toString(), models[0].category in texts)
    }
}
