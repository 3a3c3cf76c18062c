package kr.co.belrato.waug.viewModels.ota.rentalCar

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import java.time.LocalTime
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.rentalCar.managers.RentalCarSearchResultListManager
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.ota.rentalcar.RentalCarAreasActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps
import mainmodels.RentalCarMainBannerModel
import mainmodels.RentalCarMainInfoModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sorting.RentalCarSortType
import stubs.server.StandInServer
import stubs.server.rentalCars

/**
 * The older rental-car view models over the Rx RentalCarRepository, as the app's Hilt view-model factory
 * makes them for a rental-car screen (no built screen opens these view models: the area picker, opened
 * by intent as the rental-car home opens it, hosts them): an area's car search lists the stand-in's
 * cars dearest first (the order it asks for), a car booked with an insurance loads as the member's booking and is refunded,
 * and the older main list leaves out a banner group that has no banners and keeps the others in their order.
 */
@RunWith(RobolectricTestRunner::class)
class RentalCarRepositoryViewModelsTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    private val screen: Activity by lazy {
        RentalCarSteps.launch(OrderSteps.launched(app) { RentalCarAreasActivity.start(app, it, -1L) })
    }

    private inline fun <reified VM : ViewModel> viewModel(): VM = ViewModelProvider(screen as ComponentActivity)[VM::class.java]

    private fun <T> await(data: LiveData<T>): T {
        Screens.waitFor(screen) { data.value != null }
        return data.value!!
    }

    /** A rental in [areaId] from 10:00 in three days to 10:00 two days later. */
    private fun rental(areaId: Long) = RequiredRentalCarDataModel().apply {
        area = RentalCarAreaDTO(id = areaId)
        startDate = LocalDate.now().plusDays(3).atTime(LocalTime.of(10, 0)).toString()
        endDate = LocalDate.now().plusDays(5).atTime(LocalTime.of(10, 0)).toString()
    }

    @Test
    fun anAreasCarSearchListsItsCarsDearestFirst() {
        val viewModel = viewModel<RentalCarCarsViewModel>()

        viewModel.requestRentalCarsByArea(rental(server.state.rentalCars.agencies.first().areaId), RentalCarSortType.HIGH, true)
        await(viewModel.carsLoadedEvent)
        val manager = RentalCarSearchResultListManager.getInstance().apply { fetchList(screen) }
        assertEquals(server.state.log.toString(), listOf("Van 3", "Sedan 2", "Compact 1"), manager.filteredList.map { it.carModel.name })
        assertTrue(manager.filteredList.first().lowestRentalCost.car.tags.contains("rental_car_seats 9"))
    }

    @Test
    fun aBookedCarLoadsAsTheMembersBookingAndIsRefunded() {
        val car = server.state.rentalCars.agencies.first().cars.first()
        val insurance = viewModel<RentalCarSelectInsuranceViewModel>()
        insurance.requestRentalCarCreate(car.id, "INS1", null, null, rental(server.state.rentalCars.agencies.first().areaId))
        val number = await(insurance.messageLiveData)!!
        val booked = server.state.rentalCars.bookings.single { it.orderNumber == number }
        assertEquals(LocalDate.now().plusDays(3).atTime(LocalTime.of(10, 0)), booked.start)
        booked.status = "paid"
        val detail = viewModel<TalneVanDetailViewModel>()

        detail.requestBookingsDetail(number, booked.id)
        assertEquals(booked.id, await(detail.booking).id)
        detail.requestToRefund(number, booked.id)
        assertEquals(OTABookingDTO.RefundStatus.REFUNDED, await(detail.bookingDetail).refundStatus)
        assertEquals("refunded", booked.refundStatus)
    }

    @Test
    fun theMainListLeavesOutAnEmptyBannerGroup() {
        server.state.banners.removeIf { it.code == "banner_rental_car_main_contents" }
        val viewModel = viewModel<RentalCarMainViewModel>()

        viewModel.requestMain()
        val rows = await(viewModel.mainListLiveData)
        assertEquals(listOf(RentalCarMainInfoModel::class, RentalCarMainBannerModel::class), rows.map { it::class })
        assertEquals(listOf("banner_rental_car_main 1", "banner_rental_car_main 2"), (rows[1] as RentalCarMainBannerModel).banners.map { it.title })
    }
}
