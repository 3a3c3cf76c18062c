/*
 * Loads one order's info from the repository and turns it into a loading flag, display sections
 * for a single booking, and an event stream for HTTP errors. All three read one shared, replayed
 * result flow, so the fetch is made once per ViewModel. The init block collects that flow at
 * construction, which starts the fetch right away. The booking type decides which part of the
 * response is read. A booking id or an activity index then picks the item.
 */
package orderdetail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import booking.BookingType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import result.ApiResult
import order.info.mapping.accommodationSections
import order.info.mapping.activityOrderSections
import order.info.mapping.renbevanSections
import order.info.mapping.weldaLorPassSections
import order.info.mapping.weldaLorPtpSections
import order.info.mapping.rentalCarSections
import regions.phone.CountryCatalog
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = BookingDetailViewModel.Factory::class)
class BookingDetailViewModel @AssistedInject constructor (
    @ApplicationContext
    private val context: Context,
    private val internalRepository: InternalRepository,
    @Assisted private val orderNumber: String,
    @Assisted val bookingId: Long,
    @Assisted val activityIndex: Int,
    @Assisted val type: BookingType,
) : ViewModel() {

    /**
     * Hilt creates the context and repository. The screen passes the order number, booking id,
     * activity index and booking type through this factory.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            orderNumber: String,
            bookingId: Long,
            activityIndex: Int,
            bookingType: BookingType,
        ): BookingDetailViewModel
    }

    /**
     * A replay of 1 lets each later collector (the loading flag, the sections and the error
     * forwarder) get the latest result at once. Lazily keeps the upstream running for the rest of
     * viewModelScope once it has started.
     */
    private val sharedResult = internalRepository
        .fetchOrderInfo(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Starts as false and is true only while the latest result is Loading.
     */
    val loadingState = sharedResult
        .map { it is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Null until a Success2 result with non-null data arrives. It is also null when the chosen
     * booking cannot be found.
     */
    val detailState = sharedResult
        .map {
            if (it is ApiResult.Success2) {
                val response = it.body()
                val data = response.data
                if (data != null) {
                    when (type) {
                        BookingType.Activity -> {
                            // No activity block in the response means no sections.
                            val activities = data.activity ?: return@map null
                            // Activities are picked by position in orderGoods, not by bookingId.
                            // The order infos of the whole activity block go along with the picked
                            // activity.
                            val selectedActivity = activities.orderGoods[activityIndex]
                            val orderInfos = activities.orderInfos

                            selectedActivity.activityOrderSections(
                                context = context,
                                requiredOrderInfoList = orderInfos
                            )
                        }

                        BookingType.Renbevan -> {
                            // The first renbevan whose id equals bookingId is mapped. If none
                            // matches, the result is null.
                            data.renbevan.find { it.id == bookingId }?.let { renbevan ->
                                renbevan.renbevanSections(
                                    context = context
                                )
                            }
                        }

                        BookingType.RentalCar -> {
                            data.rentalCar.find { it.id == bookingId }?.let { car ->
                                car.rentalCarSections(
                                    context = context
                                )
                            }
                        }

                        BookingType.Accommodation -> {
                            // Accommodation bookings are read from data.waus.
                            data.waus.find { it.id == bookingId }?.let { accommodation ->
                                accommodation.accommodationSections(
                                    context = context
                                )
                            }
                        }

                        BookingType.WeldaLorPass -> {
                            data.weldaLorPass.find { it.id == bookingId }?.let { pass ->
                                pass.weldaLorPassSections(
                                    context = context
                                )
                            }
                        }

                        BookingType.WeldaLorPTP -> {
                            // Only the PTP mapping also gets the region options from the shared
                            // country catalog.
                            data.weldaLorPTP.find { it.id == bookingId }?.let { ptp ->
                                ptp.weldaLorPtpSections(
                                    context = context,
                                    countryCodes = CountryCatalog.instance.regionOptions(),
                                )
                            }
                        }
                    }
                } else null
            } else null
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * With no replay and no buffer, emit waits for current collectors. An error that arrives while
     * nothing is collecting is dropped.
     */
    val events = MutableSharedFlow<Unit>()

    init {
        // Forward HTTP errors of the shared order result to the event stream
        sharedResult.transform {
            if (it is ApiResult.HttpError) {
                events.emit(Unit)
            }
            // launchIn discards these values. The collection exists to keep the shared result
            // running and to forward errors.
            emit(Unit)
        }.launchIn(viewModelScope)
    }
}
