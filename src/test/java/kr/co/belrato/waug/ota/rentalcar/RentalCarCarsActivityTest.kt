/*
 * Runs RentalCarCarsActivity over the server's rental-car data, from a search model built in the
 * test to a narrowed list. The test opens the list, then drives the car-model screen by hand. It
 * takes the for-result intent the button started, launches it, taps the CLS1 row, submits, and
 * hands the model screen's result back through receiveResult. totalCountText checks the list size
 * before and after narrowing: 3, then 1.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.LocalDate
import java.time.LocalTime
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.rentalCar.RentalCarCarsActivity
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.started
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.rentalCars

/**
 * The older car list over an area's cars. Nothing built opens it (it has no launch site), so it starts
 * by intent through its own `start`: the area's car models listed, and the car-model screen opened from
 * its button, given a class and submitted, narrows the list to that class's cars.
 */
@RunWith(RobolectricTestRunner::class)
class RentalCarCarsActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun listsTheAreasCarsAndTheCarModelChoiceNarrowsThem() {
        val required = RequiredRentalCarDataModel().apply {
            // Uses the first agency's area, so the server's data has cars there.
            area = RentalCarAreaDTO(id = server.state.rentalCars.agencies.first().areaId, title = "Area")
            startDate = LocalDate.now().plusDays(3).atTime(LocalTime.of(10, 0)).toString()
            endDate = LocalDate.now().plusDays(5).atTime(LocalTime.of(10, 0)).toString()
        }
        val cars = RentalCarSteps.opened { RentalCarCarsActivity.start(app, required) }
        val listed = cars.textsWhen { "Compact 1" in it }
        assertTrue(listed.toString(), "Compact 1" in listed)
        // The area starts with three cars: Compact 1, Sedan 2 and Van 3, as the narrowed check
        // names them.
        assertEquals("3", cars.findViewById<TextView>(R.id.totalCountText).text.toString())

        cars.findViewById<View>(R.id.btnCarModel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // forResult = true takes the intent that was started for a result, so it can be answered
        // below.
        val request = cars.started(forResult = true)!!
        val carModel = RentalCarSteps.launch(request)
        carModel.textsWhen { "CLS1" in it }
        // The same climb as in the model test: from the TextView reading exactly CLS1 up to the
        // first ancestor with a click listener.
        var row = carModel.window.decorView.withText("CLS1")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        carModel.findViewById<View>(R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The result is not delivered here on its own. receiveResult gives the list the original
        // request together with the model screen's code and data, and the list narrows in
        // response.
        shadowOf(cars).receiveResult(request, shadowOf(carModel).resultCode, shadowOf(carModel).resultIntent)

        // Waits until Sedan 2 is gone while Compact 1 stays. CLS1 covers only Compact 1 here, so
        // the count drops from 3 to 1.
        val narrowed = cars.textsWhen { "Sedan 2" !in it && "Compact 1" in it }
        assertTrue(narrowed.toString(), "Compact 1" in narrowed && "Sedan 2" !in narrowed && "Van 3" !in narrowed)
        assertEquals("1", cars.findViewById<TextView>(R.id.totalCountText).text.toString())
    }
}
