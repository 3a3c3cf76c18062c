/*
 * Builds a RenbevanTrainFiltersModel and starts RenbevanFilterActivity with it through OrderSteps.
 * The test then clicks rows and buttons by their view ids. The model comes back as a JSON string
 * under filterModelResult, and Gson decodes it so the test can check each group's selection,
 * isOnlyAvailableTrains and departureHour. One test applies fresh picks; the other resets before
 * applying.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.gson.Gson
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.renbevan.models.RenbevanTrainFiltersModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The trains filter (nothing in the app opens it today; started by its own intent): the trains' groups to pick, the picks handed back on apply; reset clears them. */
@RunWith(RobolectricTestRunner::class)
class RenbevanFilterActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun thePickedTrainGroupsAreHandedBack() {
        val filters = RenbevanTrainFiltersModel().apply {
            // Three trains, two of them KTX, go in; the screen is expected to show two rows.
            initTrainGroupTypes(listOf(RenbevanTrainDTO(trainGroupName = "KTX"), RenbevanTrainDTO(trainGroupName = "ITX"), RenbevanTrainDTO(trainGroupName = "KTX")))
        }
        val screen = TrainSteps.open(OrderSteps.launched(app) { RenbevanFilterActivity.start(app, it, filters, true) })
        val texts = Screens.waitFor(screen) { "KTX" in it && "ITX" in it }
        // waitFor returns the texts it last saw, so a failure prints what the screen showed.
        assertTrue(texts.toString(), "KTX" in texts && "ITX" in texts)

        // the groups in name order, each once: ITX, KTX; pick KTX and let trains without seats show
        val list = screen.findViewById<RecyclerView>(R.id.rvTrainTypes)
        assertEquals(2, list.adapter!!.itemCount)
        // ITX sorts before KTX, so adapter position 1 is the KTX row.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.findViewById<View>(R.id.layoutOnlyAvailable).performClick()
        screen.findViewById<View>(R.id.btnApply).performClick()

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result is a JSON string, so it is decoded into the same model type the screen was
        // started with.
        val result = Gson().fromJson(shadowOf(screen).resultIntent.getStringExtra("filterModelResult"), RenbevanTrainFiltersModel::class.java)
        assertEquals(listOf("ITX" to false, "KTX" to true), result.trainGroupTypes.map { it.name to it.isSelected })
        // The single click on layoutOnlyAvailable is expected to leave the flag false in the
        // result.
        assertEquals(false, result.isOnlyAvailableTrains)
    }

    @Test
    fun resetClearsThePicksBeforeApplying() {
        val filters = RenbevanTrainFiltersModel().apply {
            initTrainGroupTypes(listOf(RenbevanTrainDTO(trainGroupName = "KTX")))
            trainGroupTypes[0].isSelected = true
            isOnlyAvailableTrains = false
            // Each field is set away from what reset gives (selected true, flag false, hour 15),
            // so each assertion below fails if reset leaves that field as it was.
            departureHour = 15
        }
        val screen = TrainSteps.open(OrderSteps.launched(app) { RenbevanFilterActivity.start(app, it, filters, false) })
        Screens.waitFor(screen) { "KTX" in it }
        screen.findViewById<View>(R.id.btnReset).performClick()
        screen.findViewById<View>(R.id.btnApply).performClick()

        val result = Gson().fromJson(shadowOf(screen).resultIntent.getStringExtra("filterModelResult"), RenbevanTrainFiltersModel::class.java)
        assertEquals(listOf("KTX" to false), result.trainGroupTypes.map { it.name to it.isSelected })
        assertEquals(true, result.isOnlyAvailableTrains)
        // After reset, the group is expected unselected, the flag back on true and the hour 0.
        assertEquals(0, result.departureHour)
    }
}
