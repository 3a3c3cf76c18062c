/*
 * Keeps a room-detail screen's search inputs (check-in, check-out, adult count, children) as
 * replaying flows, combines them into one parameter object, and for each new parameter set reloads
 * the accommodation, the availability list and the agent price quotes from the repository. From
 * those responses it derives the accommodation name, the chosen room, the per-room price list and
 * a loading flag, and combines them into uiState. observeResponses turns price and error responses
 * into one-off events, and submitBooking checks the member's phone verification before creating a
 * booking. The init block seeds the inputs and starts those collectors; no request is made until
 * all four inputs have a value.
 */
package accommodation.room

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import accommodation.detail4.AccommodationRoomDetailViewData
import app.accommodation.detail2.toDetailViewData
import app.booking.FenvoRioRequest
import app.network.error.InternalRepository
import result.ApiResult
import app.remote.AccommodationRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.accommodations.AccommodationCreateBookingParameter
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Hilt builds this through RoomViewModelFactory; the accommodation, room, agent and agent price
 * ids stay fixed for the model's life, while the dates and guest counts only seed the input flows.
 */
@HiltViewModel(assistedFactory = AccommodationRoomViewModel.RoomViewModelFactory::class)
class AccommodationRoomViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository,
    @Assisted("accommodationId") val initAccommodationId: Long,
    @Assisted("roomId") val initRoomId: Long,
    @Assisted("agentId") val initAgentId: Int,
    @Assisted("agentPriceId") val initAgentPriceId: String,
    @Assisted("checkInDate") val initCheckInDate: LocalDate,
    @Assisted("checkOutDate") val initCheckOutDate: LocalDate,
    @Assisted("adultCount") val initAdultCount: Int,
    @Assisted("children") val initChildren: List<Int>,
) : ViewModel() {
    /** 입력 상태 **/
    val checkInDateFlow = MutableSharedFlow<LocalDate>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * With replay 1 and DROP_OLDEST, emit never suspends, only the newest value is kept, and late
     * subscribers get it at once; unlike a StateFlow, emitting an equal value still reaches
     * combine and triggers new requests.
     */
    val checkOutDateFlow = MutableSharedFlow<LocalDate>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val adultCountFlow = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val childrenFlow = MutableSharedFlow<List<Int>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** 입력 상태 조합 **/
    private val roomParams = combine(
        checkInDateFlow, checkOutDateFlow, adultCountFlow, childrenFlow
    ) { checkInDate, checkOutDate, adultCount, children ->
        AccommodationRoomDetailParameter(
            initAccommodationId,
            initRoomId,
            initAgentId,
            initAgentPriceId,
            checkInDate,
            checkOutDate,
            adultCount,
            children
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** 숙소 응답 **/
    private val availabilityResponses = roomParams.flatMapLatest { params ->
        accommodationRepository.observeAccommodation(initAccommodationId)
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** 숙소 상세 응답 **/
    private val detailResponses = availabilityResponses.map { response ->
        if (response is ApiResult.Success2) response.response else null
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** 숙소 이름 **/
    val accommodationName = detailResponses.map { it?.name ?: "" }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    /** 선택된 객실 상세 **/
    private val selectedRoom = detailResponses.map { detail ->
        detail?.rooms?.find { it.id == initRoomId }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** 가격 응답 **/
    private val priceResponses = roomParams.flatMapLatest { params ->
        accommodationRepository.observeAvailability(
            accommodationIds = listOf(initAccommodationId),
            checkInDate = params.checkInDate,
            checkOutDate = params.checkOutDate,
            adults = params.adultCount,
            children = params.children,
            onlyUniqueRoom = false
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** 선택된 가격 **/
    private val selectedPrice = MutableStateFlow<AccommodationPriceDTO?>(null)

    /** 객실별 가격 **/
    private val roomPriceList = roomParams.flatMapLatest { parameter ->
        accommodationRepository.observeAgentPriceQuote(
            accommodationId = initAccommodationId,
            areaId = initRoomId,
            roomCount = initAgentId,
            agentPriceId = initAgentPriceId,
            checkInDate = parameter.checkInDate.toString(),
            checkOutDate = parameter.checkOutDate.toString(),
            adults = parameter.adultCount,
            children = parameter.children,
        ).map { response ->
            if (response is ApiResult.Success2) {
                // A successful response with null data becomes an empty list.
                val responseData = response.response.data ?: emptyList()
                responseData
            } else {
                // Loading and error results also clear the list, so the previous prices disappear
                // while a new quote is loading.
                emptyList()
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** 로딩 상태 **/
    val isLoading = combine(
        availabilityResponses, priceResponses
    ) { loadingA, loadingB ->
        loadingA is ApiResult.Loading || loadingB is ApiResult.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /** 예약 로딩 상태 **/
    val bookingLoading = MutableStateFlow(false)

    /**
     * accommodationName, selectedPrice and roomPriceList start with values, but selectedRoom does
     * not, so uiState stays null until availabilityResponses has emitted at least once, which
     * needs all four inputs.
     */
    val uiState: StateFlow<AccommodationRoomDetailViewData?> = combine(
        accommodationName, selectedRoom, selectedPrice, roomPriceList
    ) { accommodationName, selectedRoom, selectedRoomPrice, roomPriceList ->
        toDetailViewData(context, initAccommodationId, accommodationName, selectedRoom, selectedRoomPrice, roomPriceList)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    // error
    val errorMessage = MutableSharedFlow<String>()

    // select price
    val priceSelected = MutableSharedFlow<Unit>()

    // not select price
    val priceNotSelected = MutableSharedFlow<Unit>()

    // same price
    val priceRetained = MutableSharedFlow<Unit>()

    // 전화 인증 필요
    val phoneVerificationNeeded = MutableSharedFlow<MemberDTO>()

    // 회원 조회 오류
    val memberVerifiedEvent = MutableSharedFlow<String>()

    // 객실 예약 완료
    val roomSelectedEvent = MutableSharedFlow<String>()

    // 객실 예약 오류
    val bookingFailed = MutableSharedFlow<Unit>()

    /**
     * Holds the fixed ids together with the current inputs; observeResponses reads roomId, agentId
     * and agentPriceId from it to find the matching price.
     */
    data class AccommodationRoomDetailParameter(
        val accommodationId: Long,
        val roomId: Long,
        val agentId: Int,
        val agentPriceId: String,
        val checkInDate: LocalDate,
        val checkOutDate: LocalDate,
        val adultCount: Int,
        val children: List<Int>,
    )

    /**
     * combine waits until every input has emitted once, so without these four seed values
     * roomParams, and every request built on it, would never start.
     */
    fun emitStates() {
        viewModelScope.launch {
            checkInDateFlow.emit(initCheckInDate)
            checkOutDateFlow.emit(initCheckOutDate)
            adultCountFlow.emit(initAdultCount)
            childrenFlow.emit(initChildren)
        }
    }

    /**
     * Each call launches two new collectors in viewModelScope, so a second call would send every
     * event twice.
     */
    fun observeResponses() {
        // roomParams replays its latest value, so first() returns the parameters current when this
        // result is handled.
        priceResponses.onEach { result ->
            val params = roomParams.first()
            when (result) {
                is ApiResult.Success2 -> {
                    val data = result.response
                    // Finds the room by id, then the first price with the same agent and agent
                    // price id; for example, with roomId 10, agentId 3 and agentPriceId "A", only
                    // agent 3's price "A" in room 10 is accepted, and a missing room or price
                    // gives null.
                    val dto = data.firstOrNull { roomPrice ->
                        roomPrice.roomId == params.roomId
                    }?.prices?.firstOrNull {
                        it.agentId == params.agentId && it.agentPriceId == params.agentPriceId
                    }

                    // A match replaces the selected price. With no match, priceNotSelected fires
                    // if nothing was ever selected; otherwise the earlier price is kept in uiState
                    // and priceRetained fires.
                    if (dto != null) {
                        selectedPrice.value = dto
                        priceSelected.emit(Unit)
                    } else if (selectedPrice.value == null) {
                        priceNotSelected.emit(Unit)
                    } else {
                        priceRetained.emit(Unit)
                    }
                }

                else -> {}
            }
        }.launchIn(viewModelScope)

        // Only HttpError is reported; Loading and any other result are ignored here.
        availabilityResponses.onEach { response ->
            when (response) {
                is ApiResult.HttpError -> {
                    // Without a subscriber this event is dropped, since errorMessage has no replay
                    // or buffer.
                    errorMessage.emit(response.error.message)
                }

                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    @AssistedFactory
    interface RoomViewModelFactory {
        fun create(
            @Assisted("accommodationId") accommodationId: Long,
            @Assisted("roomId") roomId: Long,
            @Assisted("agentId") agentId: Int,
            @Assisted("agentPriceId") agentPriceId: String,
            @Assisted("checkInDate") checkInDate: LocalDate,
            @Assisted("checkOutDate") checkOutDate: LocalDate,
            @Assisted("adultCount") adultCount: Int,
            @Assisted("children") children: List<Int>,
        ): AccommodationRoomViewModel
    }

    /**
     * bookingLoading is true from collection start until completion, including when the flow fails
     * or is cancelled.
     */
    private fun createBooking(checkInDate: LocalDate, checkOutDate: LocalDate, createBookingParameter: AccommodationCreateBookingParameter) {
        viewModelScope.launch {
            accommodationRepository.observeCreateBooking(checkInDate.toString(), checkOutDate.toString(), createBookingParameter)
                .onStart { bookingLoading.value = true }
                .onCompletion { bookingLoading.value = false }
                .collect { response ->
                    when (response) {
                        is ApiResult.Success2 -> {
                            // The success payload is forwarded as the booking id string.
                            val bookingId = response.response
                            roomSelectedEvent.emit(bookingId)
                        }

                        is ApiResult.HttpError -> {
                            // The error detail is not passed on; subscribers only learn that
                            // booking failed.
                            bookingFailed.emit(Unit)
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * The parameters are read once before the member lookup, so later input changes do not alter
     * this booking.
     */
    fun submitBooking(createBookingParameter: FenvoRioRequest) {
        viewModelScope.launch {
            val params = roomParams.first()
            // The success data of this call is used as a MemberDTO.
            internalRepository.fetchHomeSections().collect { response ->
                when (response) {
                    is ApiResult.Success2 -> {
                        // Null data ends handling of this emission without any event.
                        val memberDTO = response.response.data ?: return@collect
                        // An unverified phone stops the booking and passes the member to
                        // phoneVerificationNeeded instead.
                        if (memberDTO.isVerifiedPhone().not()) {
                            phoneVerificationNeeded.emit(memberDTO)
                        } else {
                            // createBooking launches its own coroutine, so this collect does not
                            // wait for the booking to finish.
                            createBooking(
                                params.checkInDate,
                                params.checkOutDate,
                                createBookingParameter.toCreateParameter(params.adultCount, params.children)
                            )
                        }
                    }

                    is ApiResult.HttpError -> {
                        // A member lookup error sends its message instead of creating a booking.
                        memberVerifiedEvent.emit(response.error.message)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The two emits are separate, so combine may first produce new check-in with old check-out;
     * flatMapLatest then drops the request for that mixed parameter once the second value arrives.
     */
    fun changeDates(changedCheckInDate: LocalDate, changedCheckOutDate: LocalDate) {
        viewModelScope.launch {
            checkInDateFlow.emit(changedCheckInDate)
            checkOutDateFlow.emit(changedCheckOutDate)
        }
    }

    /**
     * As with changeDates, a mixed parameter with the new adult count and the old children may be
     * requested briefly before the second emit replaces it.
     */
    fun changeGuests(changedAdultCount: Int, changedChildren: List<Int>) {
        viewModelScope.launch {
            adultCountFlow.emit(changedAdultCount)
            childrenFlow.emit(changedChildren)
        }
    }

    /**
     * Each of the four emits can yield its own combined parameter, and only the last one's
     * requests survive flatMapLatest.
     */
    fun changeSearch(changedCheckInDate: LocalDate, changedCheckOutDate: LocalDate, changedAdultCount: Int, changedChildren: List<Int>) {
        viewModelScope.launch {
            checkInDateFlow.emit(changedCheckInDate)
            checkOutDateFlow.emit(changedCheckOutDate)
            adultCountFlow.emit(changedAdultCount)
            childrenFlow.emit(changedChildren)
        }
    }

    /**
     * The input flows replay their seed values, so the collectors started by observeResponses
     * still see them whichever coroutine runs first.
     */
    init {
        emitStates()
        observeResponses()
    }
}
