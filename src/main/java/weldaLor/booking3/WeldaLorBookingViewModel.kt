/*
 * Drives a booking screen for one offer. The offer summary is requested once and that single
 * result is shared, so the legs, the total price and the booking items all come from the same
 * response. selectPassType checks phone verification first, then either signals that verification
 * is needed or hands over to confirmBooking, which submits the items and reports a booking number.
 * loadingState is set when a request starts and cleared on each path that ends one, and HTTP
 * errors go out on errorEvents.
 */
package weldalor.booking3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.mapper.toOfferLeg
import app.booking.model.TripType
import app.network.error.InternalRepository as IRepository
import result.ApiResult
import app.remote.WeldaLorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.weldaLor.WeldaLorBookingBody
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerSummary.PTPOfferSummaryDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO

@HiltViewModel(assistedFactory = WeldaLorBookingViewModel.Factory::class)
class WeldaLorBookingViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: IRepository,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted("searchId")  val searchId: String,
    @Assisted("offerId") val offerId: String,
    @Assisted("turnbackOfferId") val turnBackOfferId: String?,
    @Assisted("tripType")   val tripType: TripType,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        /**
         * [turnBackOfferId] @Nullable
         */
        fun create(
            @Assisted("searchId") searchId: String,
            @Assisted("offerId") offerId: String,
            @Assisted("turnbackOfferId") turnBackOfferId: String?,
            @Assisted("tripType") tripType: TripType,
        ): WeldaLorBookingViewModel
    }

    /**
     * replay = 1 keeps the finished result, so later collectors get it without calling selectOffer
     * again. SharingStarted.Lazily starts the request at the first subscriber, which is the init
     * block. A null turnBackOfferId is passed as an empty string.
     */
    private val sharedBookingFlow: SharedFlow<ApiResult<ResponseDTO<PTPOfferSummaryDTO>>> =
        weldaLorRepository.selectOffer(searchId, offerId, turnBackOfferId.orEmpty())
            .onStart { loadingState.value = true }
            .onCompletion { loadingState.value = false }
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Builds a single BookingItem from the location of every leg whose solution has an offer, and
     * skips legs without one. For example, two legs where the second has no offer give one item
     * with one location. A non-success result or missing data gives null, which confirmBooking
     * treats as nothing to submit.
     */
    private val sharedOfferSummaryFlow: SharedFlow<List<WeldaLorBookingBody.BookingItem>?> =
        sharedBookingFlow
            .map { result ->
                when (result) {
                    is ApiResult.Success2 -> {
                        result.response.data?.let { offerSummary ->
                            val bookingItems: List<WeldaLorBookingBody.BookingItem> =
                                listOf(
                                    WeldaLorBookingBody.BookingItem(
                                        offerSummary.legs.mapNotNull { leg ->
                                            leg.solution.offer?.location
                                        }
                                    )
                                )
                            bookingItems
                        }
                    }

                    else -> null
                }
            }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Each leg is converted together with its position, so the first leg gets index 0 and the next
     * gets 1. A failure, missing data and the time before the response arrives all show as an
     * empty list.
     */
    val legsState = sharedBookingFlow
        .map { result ->
            when (result) {
                is ApiResult.Success2 -> {
                    result.response.data?.let { offerSummary ->
                        offerSummary.legs.mapIndexed { index, leg ->
                            leg.toOfferLeg(context, tripType, index)
                        }
                    }
                }

                else -> null
            } ?: emptyList()
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            initialValue = emptyList()
        )

    /**
     * 0.00 is shown alike for a failure, missing data and the time before the response arrives.
     */
    val totalPriceState = sharedBookingFlow
        .map { result ->
            when (result) {
                is ApiResult.Success2 -> {
                    result.response.data?.totalPrice
                }

                else -> null
            } ?: 0.00
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            initialValue = 0.00
        )

    val loadingState = MutableStateFlow<Boolean>(false)

    /**
     * These event flows have no replay or buffer, so emit suspends until the current collectors
     * take the value, and a value sent while nothing collects is dropped.
     */
    val errorEvents = MutableSharedFlow<ErrorResponseDTO<*>>()

    val phoneVerificationEvents = MutableSharedFlow<Unit>()

    val bookingNumberEvents = MutableSharedFlow<String>()

    /**
     * Loading stays on when the phone is verified, because confirmBooking clears it once the
     * submission ends. Every other branch clears it here.
     */
    fun selectPassType(passType: CodesWeldaLorDataDTO.PassType?) {
        viewModelScope.launch {
            internalRepository.fetchHomeSections()
                .onStart {
                    loadingState.value = true
                }.collect { result ->
                    when (result) {
                        is ApiResult.Success2 -> {
                            result.response.data?.let {
                                if (it.isVerifiedPhone()) {
                                    confirmBooking(passType?.id)
                                } else {
                                    phoneVerificationEvents.emit(Unit)
                                    loadingState.value = false
                                }
                            } ?: run { loadingState.value = false }
                        }

                        is ApiResult.HttpError -> {
                            errorEvents.emit(result.error)
                            loadingState.value = false
                        }

                        else -> {
                            loadingState.value = false
                        }
                    }
                }
        }
    }

    /**
     * first() returns the cached booking items, or it suspends until the offer summary request
     * finishes. A null result clears loading and submits nothing.
     */
    fun confirmBooking(bookingId: String?) {
        viewModelScope.launch {
            sharedOfferSummaryFlow.first()
                ?.let { bookingItems ->
                    weldaLorRepository.submitBookingItems(bookingItems, bookingId)
                        .onCompletion { loadingState.value = false }
                        .collect { result ->
                            when (result) {
                                is ApiResult.Success2 -> {
                                    // A success without a booking number emits no event, but
                                    // onCompletion still clears loading.
                                    result.response.data?.bookingNumber?.let {
                                        bookingNumberEvents.emit(it)
                                    }
                                }

                                is ApiResult.HttpError -> {
                                    errorEvents.emit(result.error)
                                }

                                else -> {}
                            }
                        }

                } ?: run { loadingState.value = false }

        }
    }

    /**
     * Subscribing here starts the offer summary request as soon as the view model is built, and
     * forwards an HTTP error once. The block sits below every property, so loadingState is
     * initialized before collection can begin.
     */
    init {
        sharedBookingFlow
            .onEach { result ->
                when (result) {
                    is ApiResult.HttpError -> {
                        errorEvents.emit(result.error)
                    }

                    else -> {}
                }
            }
            .launchIn(viewModelScope)
    }

}
