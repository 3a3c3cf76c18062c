/*
 * Takes the train view models from a passenger-count screen's ViewModelProvider, drives their
 * request methods against the server and waits on their LiveData. Setup signs in member1; teardown
 * activates an empty Remote Config map before the server stops. One test finds an upcoming train
 * booking through the bookings endpoint, loads it and refunds it. The other two build a
 * Seoul-to-Busan trip with trip(), which first sets the calendar range in Remote Config, then
 * request the return trains or the first train's seats.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.renbevan.RenbevanPassengersActivity
import kr.co.belrato.waug.ota.renbevan.TrainSteps
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The older Korean-train view models over RenbevanRepository, as the app's Hilt view-model factory makes
 * them for a train screen (no built screen opens these view models: the passenger counter, opened by
 * intent as the train home opens it, hosts them): a member's ticket booking loads and its refund is
 * asked, the return leg's trains run back from the arrival station, and a seat request shows the car at its
 * seat location.
 */
@RunWith(RobolectricTestRunner::class)
class RenbevanRepositoryViewModelsTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // Saved in setUp, so both the screen's calls and the direct request in the booking test
        // carry member1's token.
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    private inline fun <reified VM : ViewModel> viewModel(): Pair<Activity, VM> {
        // Every view model comes from this one screen; a ViewModelProvider on the same owner
        // returns the same instance for a class, so later lookups share its state.
        val screen = TrainSteps.open(OrderSteps.launched(app) { RenbevanPassengersActivity.start(app, it, 1, 0) })
        // The cast needs a ComponentActivity, which is a ViewModelStoreOwner; any other Activity
        // type fails here.
        return screen to ViewModelProvider(screen as ComponentActivity)[VM::class.java]
    }

    private fun <T> Activity.await(data: LiveData<T>): T {
        // Waits on the screen until the LiveData holds a value; the !! then fails if the wait
        // ended without one.
        Screens.waitFor(this) { data.value != null }
        return data.value!!
    }

    @Test
    fun aTicketBookingLoadsAndItsRefundIsAsked() {
        // Calls the bookings API directly with the member's token to find a real upcoming train
        // booking's number and id.
        val c = URL(server.baseUrl + "v1/bookings?type=renbevan&filter=upcoming&page=0&size=10&sort=checkIn&direction=asc")
            .openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer " + AuthManager.getLoginToken(app))
        val body = c.inputStream.readBytes().toString(Charsets.UTF_8)
        // The first bookingNum and the first numeric id in the body are taken as one booking's;
        // the check on booking.id below confirms the loaded detail has that id.
        val number = Regex("\"bookingNum\":\"(\\w+)\"").find(body)!!.groupValues[1]
        val id = Regex("\"id\":(\\d+)").find(body)!!.groupValues[1].toLong()
        val (screen, viewModel) = viewModel<SolriRoDetailViewModel>()

        viewModel.requestBookingsDetail(number, id)
        val booking = screen.await(viewModel.bookingDetailLiveData)
        assertEquals(id, booking.id)
        assertEquals(OTABookingDTO.BookingStatus.PAID, booking.status)
        assertTrue(booking.reservation!!.departureStationName.isNotEmpty())

        // The refund result is read from refundedBookingLiveData, a separate LiveData from
        // bookingDetailLiveData.
        viewModel.requestToRefund(number, id)
        assertEquals(OTABookingDTO.RefundStatus.REFUNDED, screen.await(viewModel.refundedBookingLiveData).refundStatus)
    }

    /** A round trip from Seoul to Busan tomorrow, back in three days. */
    private fun trip(): RequiredRenbevanDataModel {
        // The train calendar's range, as the console publishes it (a trip's dates start from it).
        FirebaseRemoteConfig.getInstance().activate(mapOf("renbevan_calendar_values" to """{"start":1,"end":30}""",
            "test_renbevan_calendar_values" to """{"start":1,"end":30}"""))
        // Station codes 0001 and 0006 are the ones the return-leg test checks; dates are
        // yyyy-MM-dd strings from LocalDate, with departure one day ahead and arrival three days
        // ahead.
        return RequiredRenbevanDataModel().apply {
            departureStation = RenbevanStationDTO(code = "0001", name = "Seoul")
            arrivalStation = RenbevanStationDTO(code = "0006", name = "Busan")
            departureDate = LocalDate.now().plusDays(1).toString()
            arrivalDate = LocalDate.now().plusDays(3).toString()
        }
    }

    @Test
    fun theReturnLegRunsBackFromTheArrivalStation() {
        val trip = trip()
        val (screen, viewModel) = viewModel<RenbevanTrainsViewModel>()

        // isReturn = true asks for the leg back, so the departure and arrival station codes are
        // expected to be swapped.
        viewModel.requestTrains2(trip, isReturn = true)
        val trains = screen.await(viewModel.trainsLiveData)
        assertTrue(trains.isNotEmpty())
        assertTrue(trains.all { it.departureStationCode == "0006" && it.arrivalStationCode == "0001" })
        // runDate is the arrival date without hyphens, so a date written as yyyy-MM-dd is compared
        // as yyyyMMdd.
        assertEquals(LocalDate.now().plusDays(3).toString().replace("-", ""), trains[0].runDate)
    }

    @Test
    fun theSeatsShownAreThoseOfTheCarAtTheSeatLocation() {
        val trip = trip()
        // The trains and seats view models share the screen, so the seat view model is taken from
        // the same provider once the first train has loaded.
        val (screen, trains) = viewModel<RenbevanTrainsViewModel>()
        trains.requestTrains2(trip, isReturn = false)
        val train = screen.await(trains.trainsLiveData).first()
        val seats = ViewModelProvider(screen as ComponentActivity)[RenbevanSeatSelectionViewModel::class.java]

        // seatLocation = 2 selects the second car: the list holds cars 1 to 4, and the seat list
        // returned is car 2's.
        seats.requestSeats(train, numberOfPassengers = 2, seatLocation = 2, passengerType = "3")
        val data = screen.await(seats.seatDataLiveData)
        assertEquals(listOf("1", "2", "3", "4"), data.seatCarList.map { it.seatCarNumber })
        assertEquals("2", data.seatList!!.seatCarNumber)
        // Car 2's rest seat count, held at seatCarList[1], must equal the number of seats in its
        // list flagged Y for sale.
        assertEquals(data.seatCarList[1].restSeatCount.toInt(), data.seatList!!.restSeatList.count { it.salePossibleFlag == "Y" })
    }
}
