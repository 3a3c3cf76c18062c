/*
 * Builds the ticket list for a booking screen from one SelectionKey. The key's variant picks which
 * repository call runs, and the other source emits a single null. Both sources are mapped to lists
 * and combined with loadingState into screenState. HTTP errors from either source are sent to
 * eventsFlow. Every shared flow replays its latest value to late collectors.
 */
package weldalor.booking

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.SelectionKey
import app.remote.WeldaLorRepository
import result.ApiResult
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.ticket.TicketModels
import app.ticket.mapper.offerTicket
import app.ticket.mapper.segment
import app.ticket.mapper.traveler
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import java.util.Locale

@HiltViewModel(assistedFactory = WeldaLorViewModel.ViewModelFactory::class)
class WeldaLorViewModel @AssistedInject constructor(
    @ApplicationContext private val appContext: Context,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted val parameter: SelectionKey
) : ViewModel() {
    /**
     * Hilt calls this to build the view model with the screen's key as the assisted parameter.
     */
    @AssistedFactory
    fun interface ViewModelFactory {
        fun create(parameter: SelectionKey): WeldaLorViewModel
    }

    /**
     * Only SeatClassKey triggers reserveSolution. The init block subscribes at construction, so
     * the Lazily started request begins as soon as the view model exists.
     */
    val bookingDetailsFlow = when (parameter) {
        is SelectionKey.BookingKey -> flowOf(null)
        is SelectionKey.SeatClassKey -> weldaLorRepository.reserveSolution(
            searchId = parameter.searchId,
            solutionId = parameter.solutionId,
            offerId = parameter.offerId
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Null from the BookingKey branch, or any non-success result, gives an empty list. A Success
     * with null data also gives an empty list.
     */
    val bookingListFlow = bookingDetailsFlow.map {
        if (it is ApiResult.Success)
            it.value.data.orEmpty()
        else
            emptyList()
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Mirrors bookingDetailsFlow: only BookingKey calls loadBookingDetail, and SeatClassKey emits
     * a single null.
     */
    val bookingResponseFlow = when (parameter) {
        is SelectionKey.SeatClassKey -> flowOf(null)
        is SelectionKey.BookingKey -> weldaLorRepository.loadBookingDetail(
            bookingNumber = parameter.bookingNumber
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val segmentsFlow = bookingResponseFlow.map()
    {
        // The key check also smart-casts parameter, so bookingId and legCode can be read below.
        if (it !is ApiResult.Success || parameter !is SelectionKey.BookingKey) emptyList()
        else {
            // Missing booking, leg or segments all give an empty list.
            it.value.data?.find { booking ->
                booking.id == parameter.bookingId
            }?.bookingDetailInfo
                ?.legs
                ?.find { leg -> leg.getLegCode() == parameter.legCode }
                ?.segments ?: emptyList()
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * True while either source is in ApiResult.Loading, and false before the first combined
     * emission.
     */
    val hasErrorState =
        bookingDetailsFlow.combine(bookingResponseFlow) { br, bf -> br is ApiResult.Loading || bf is ApiResult.Loading }
            .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Starts true. Its value reaches the combine lambda as isEnglish and is passed to Header and
     * traveler.
     */
    val loadingState = MutableStateFlow(true)
    val screenState =
        combine(bookingListFlow, segmentsFlow, loadingState) { bookings, segments, isEnglish ->
            buildList {
                // The header is only built for non-English locales and is skipped when Header
                // returns null.
                if (Locale.getDefault().language != "en")
                    TicketModels.Header(isEnglish)
                        .let { header -> if (header != null) add(header) }

                // Reservation tickets come before segment tickets. Only one of the two lists can
                // be non-empty, because each key variant feeds a single source.
                bookings.asSequence().forEach { data ->
                    add(
                        TicketModels.Ticket(
                            segment = offerTicket(data, appContext),
                            travelers = data.ticketTravelers.map { traveler(it, appContext, isEnglish) }
                        )
                    )
                }
                segments.asSequence().forEach { data ->
                    add(
                        TicketModels.Ticket(
                            segment = segment(data, appContext),
                            travelers = data.ticketTravelers.map { traveler(it, appContext, isEnglish) }
                        )
                    )
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * There is no replay, so an error emitted while nothing collects this flow is dropped.
     */
    val eventsFlow = MutableSharedFlow<ErrorResponseDTO<*>>()

    init {
        // The mapped values are not used. The map runs only so that errors are forwarded while
        // launchIn collects for the view model's lifetime.
        bookingDetailsFlow.map {
            if (it is ApiResult.HttpError)
                eventsFlow.emit(it.error)
        }.launchIn(viewModelScope)

        bookingResponseFlow.map {
            if (it is ApiResult.HttpError)
                eventsFlow.emit(it.error)
        }.launchIn(viewModelScope)
    }
}
