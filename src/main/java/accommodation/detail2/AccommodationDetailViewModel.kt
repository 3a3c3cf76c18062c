/*
 * Builds the state for an accommodation detail screen from a fixed accommodation id plus editable
 * stay dates and guest counts. The four mutable inputs combine into one parameter snapshot that
 * drives the availability and room lookups. Accommodation, comments and availability streams are
 * shared lazily in viewModelScope, passed through withoutLoading, and merged by
 * AccommodationDetailMapper into detailState, while their loading flags fold into loadingState.
 * The availability and comments chains wait on the two triggers, so init emits both once; reload,
 * refreshAvailability, setDates and setGuests later push new values through the same chains.
 */
package accommodation.detail2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accommodation.mapper.FenvoRioMapper
import app.accommodation.mapper.AccommodationDetailMapper
import app.booking.FenvoRioRequest
import app.network.error.InternalRepository
import app.remote.AccommodationRepository
import room.RoomRepository
import app.share.ShareLinkRepository
import app.tracking.AccommodationTracker
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.accommodations.AccommodationCreateBookingParameter
import track.AirbridgeConst
import java.time.LocalDate

/**
 * The opt-in covers transformLatest, which is used below.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AccommodationDetailViewModel @AssistedInject constructor(
    @ApplicationContext
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository,
    private val airBridgeRepository: ShareLinkRepository,
    private val roomRepository: RoomRepository,
    @Assisted val accommodationId: Long,
    @Assisted("checkInDate") private val initCheckInDate: LocalDate,
    @Assisted("checkOutDate") private val initCheckOutDate: LocalDate,
    @Assisted("adultCount") private val initAdultCount: Int,
    @Assisted("children") private val initChildren: List<Int>,
) : ViewModel() {
    @AssistedFactory
    interface AccommodationDetailViewModelFactory {
        fun create(
            accommodationId: Long,
            @Assisted("checkInDate") checkInDate: LocalDate,
            @Assisted("checkOutDate") checkOutDate: LocalDate,
            @Assisted("adultCount") adultCount: Int,
            @Assisted("children") children: List<Int>,
        ): AccommodationDetailViewModel
    }

    /**
     * A data class, so two snapshots with the same field values are equal.
     */
    data class AccommodationDetailParameter(
        /**
         * 숙소 id
         */
        val accommodationId: Long,
        /**
         * 체크인 날짜
         */
        val checkInDate: LocalDate,
        /**
         * 체크아웃 날짜
         */
        val checkOutDate: LocalDate,
        /**
         * 성인 수
         */
        val adultCount: Int,
        /**
         * 어린이 리스트
         */
        val children: List<Int>,
    )

    /**
     * Seeded from the factory arguments; a StateFlow ignores an assignment equal to its current
     * value, so setting the same date again starts no new lookup.
     */
    val checkInDateFlow = MutableStateFlow(initCheckInDate)
    val checkOutDateFlow = MutableStateFlow(initCheckOutDate)
    val adultCountFlow = MutableStateFlow(initAdultCount)
    val childrenFlow = MutableStateFlow(initChildren)

    /**
     * replay = 1 with DROP_OLDEST means emit never suspends, and a collector that subscribes later
     * still gets the latest trigger, so the init emission is not lost before the lazy consumers
     * start.
     */
    private val reloadTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Despite its name, this trigger restarts only the comments stream, not the availability
     * lookup.
     */
    private val availabilityTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The four sources are StateFlows, so combine emits at once; the replay of one lets first()
     * return the current snapshot.
     */
    private val bookingParameters = combine(
        checkInDateFlow,
        checkOutDateFlow,
        adultCountFlow,
        childrenFlow,
    ) { checkInDate, checkOutDate, adultCount, children ->
        AccommodationDetailParameter(
            accommodationId = accommodationId,
            checkInDate = checkInDate,
            checkOutDate = checkOutDate,
            adultCount = adultCount,
            children = children,
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * SharingStarted.Lazily starts the upstream on the first subscriber and keeps it running for
     * the life of viewModelScope.
     */
    private val accommodationState = accommodationRepository.observeAccommodation(
        accommodationId = accommodationId,
    ).shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Its elements can be null, which is why later consumers filter or check for null.
     */
    private val accommodationDetailFlow = accommodationState
        .withoutLoading()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * transformLatest cancels the running comments collection and starts a fresh one on each
     * trigger emission.
     */
    private val commentsState = availabilityTrigger
        .transformLatest { _ ->
            emitAll(accommodationRepository.observeComments(accommodationId))
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val commentsDetailFlow = commentsState
        .withoutLoading()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // 예약 파라미터나 재조회 요청이 바뀔 때마다 새 조회 흐름을 순서대로 이어 붙인다
    private val availabilityState = combine(bookingParameters, reloadTrigger) { params, _ ->
        accommodationRepository.observeAvailability(
            accommodationIds = listOf(params.accommodationId),
            checkInDate = params.checkInDate,
            checkOutDate = params.checkOutDate,
            adultCount = params.adultCount,
            children = params.children,
            forceApi = false,
        )
    }.flattenConcat()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Feeds roomItems together with the accommodation detail.
     */
    private val priceState = availabilityState
        .withoutLoading()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * combine waits until both sources have emitted once, then rebuilds the room list whenever
     * either changes.
     */
    private val roomItems = combine(
        accommodationDetailFlow,
        priceState,
    ) { accommodation, availability ->
        AccommodationDetailMapper.buildRoomItems(accommodation, availability)
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * stateIn with an empty list gives detailState a value for this input before any accommodation
     * arrives.
     */
    private val nearbyItems = accommodationDetailFlow
        .transformLatest { accommodation ->
            emit(AccommodationDetailMapper.buildNearbyItems(context, accommodation))
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private val locationItems = accommodationDetailFlow
        .transformLatest { accommodation ->
            emit(AccommodationDetailMapper.buildLocationItems(context, accommodation))
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Stays null until detail, comments and rooms have each emitted; rooms in turn need the first
     * reloadTrigger and comments need the first availabilityTrigger.
     */
    val detailState = combine(
        accommodationDetailFlow,
        commentsDetailFlow,
        roomItems,
        nearbyItems,
        locationItems,
    ) { detail, comments, rooms, nearby, location ->
        AccommodationDetailMapper.buildAccommodationDetailItems(
            context,
            detail,
            comments,
            rooms,
            nearby,
            location,
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Calls getRoomAvailability again for each new parameter snapshot; the value is null until the
     * first result.
     */
    val bookingState = bookingParameters.map { parameters ->
        roomRepository.getRoomAvailability(
            accommodationId = parameters.accommodationId,
            checkInDate = parameters.checkInDate,
            checkOutDate = parameters.checkOutDate,
            adultCount = parameters.adultCount,
            children = parameters.children,
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * These flows have no replay or buffer: with no collector, an emit is dropped, and with
     * collectors it suspends until all of them receive it.
     */
    val roomSelectedEvents = MutableSharedFlow<Unit>()
    val accommodationSelectedEvents = MutableSharedFlow<AccommodationTracker.AccommodationData>()
    val favoriteEvents = MutableSharedFlow<Unit>()
    val reloadEvents = MutableSharedFlow<Unit>()
    val availabilityEvents = MutableSharedFlow<Unit>()
    val commentsEvents = MutableSharedFlow<Unit>()
    val wishlistEvents = MutableSharedFlow<Unit>()
    val bookingEvents = MutableSharedFlow<Unit>()

    /**
     * The accommodationId argument shadows the property, so it may name a different accommodation
     * than this screen.
     */
    fun updateWishlist(accommodationId: Long, newRead: Boolean) {
        viewModelScope.launch {
            internalRepository.setNotificationRead(
                "accommodation",
                accommodationId,
                newRead,
            )
        }
    }

    /**
     * True while any of the three raw streams reports loading, e.g. loaded accommodation plus
     * loading comments gives true; false until all three have emitted.
     */
    val loadingState = combine(
        accommodationState,
        commentsState,
        availabilityState,
    ) { accommodation, comments, availability ->
        accommodation.loading || comments.loading || availability.loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Set only by createBooking, through onStart and onCompletion.
     */
    val bookingLoading = MutableStateFlow(false)

    /**
     * Both triggers are emitted in one coroutine, with the availability lookup's trigger first.
     */
    init {
        viewModelScope.launch {
            reloadTrigger.emit(Unit)
            availabilityTrigger.emit(Unit)
        }

        // Collecting here subscribes to accommodationState at creation, which starts the lazily
        // shared upstream before the UI observes anything.
        accommodationState
            .errorMessage()
            .launchIn(viewModelScope)

        // Runs on every non-null detail emission, not only the first, so a re-emitted detail
        // reports the view again.
        accommodationDetailFlow
            .filterNotNull()
            .onEach {
                // Inside apply, accommodationId resolves to the snapshot's field, which combine
                // copies from this view model's id, so the value is the same.
                bookingParameters.first().apply {
                    airBridgeRepository.recentlyViewedProduct(listOf(accommodationId.toString()), AirbridgeConst.ConstantValue.PRODUCT_TYPE_ACCOMMODATION)
                }
            }
            .launchIn(viewModelScope)

        // Re-emits the selection data whenever the detail, dates or guests change; a null detail
        // maps to null and emits nothing.
        combine(
            accommodationDetailFlow,
            checkInDateFlow,
            checkOutDateFlow,
            adultCountFlow,
            childrenFlow,
        ) { accommodation, checkInDate, checkOutDate, adultCount, children ->
            if (accommodation == null) return@combine null
            // The child count is the list size, e.g. children [5, 8] gives 2; this emit suspends
            // the combine until the collectors receive it.
            accommodationSelectedEvents.emit(
                FenvoRioMapper.toAccommodationData(
                    accommodation,
                    context,
                    checkInDate.toString(),
                    checkOutDate.toString(),
                    adultCount,
                    children.size,
                ),
            )
        }.launchIn(viewModelScope)
    }

    /**
     * Re-runs the availability lookup with the current parameters.
     */
    fun reload() {
        viewModelScope.launch {
            reloadTrigger.emit(Unit)
        }
    }

    /**
     * Restarts only the comments stream, via availabilityTrigger.
     */
    fun refreshAvailability() {
        viewModelScope.launch {
            availabilityTrigger.emit(Unit)
        }
    }

    /**
     * Emits favoriteEvents for each successful result in the collected flow; failed results are
     * ignored.
     */
    fun loadAccommodation(accommodationId: Long) {
        viewModelScope.launch {
            internalRepository
                .fetchItemBySubject(accommodationId, "accommodation")
                .collect {
                    if (it.isSuccess) {
                        favoriteEvents.emit(Unit)
                    }
                }
        }
    }

    /**
     * Same pattern as loadAccommodation, but it reads the subject count and signals through
     * commentsEvents.
     */
    fun loadComments(accommodationId: Long) {
        viewModelScope.launch {
            internalRepository
                .fetchSubjectCount(accommodationId, "accommodation")
                .collect {
                    if (it.isSuccess) {
                        commentsEvents.emit(Unit)
                    }
                }
        }
    }

    /**
     * The dates go to the repository as LocalDate.toString output in yyyy-MM-dd form.
     */
    private fun createBooking(
        checkIn: LocalDate,
        checkOut: LocalDate,
        createBookingParameter: AccommodationCreateBookingParameter,
    ) {
        // onStart sets the flag before collection begins; onCompletion clears it on normal
        // completion, error or cancellation.
        viewModelScope.launch {
            accommodationRepository
                .observeCreateBooking(
                    checkIn.toString(),
                    checkOut.toString(),
                    createBookingParameter,
                ).onStart { bookingLoading.value = true }
                .onCompletion { bookingLoading.value = false }
                .collect {
                    if (it.isSuccess) {
                        bookingEvents.emit(Unit)
                    }
                }
        }
    }

    /**
     * Reads the parameter snapshot once at call time, so dates changed after this call do not
     * affect the booking.
     */
    fun submitBooking(createBookingParameter: FenvoRioRequest) {
        viewModelScope.launch {
            val booking = bookingParameters.first()
            internalRepository
                .fetchHomeSections()
                .collect {
                    // Emissions without content are skipped; each one with content sends the
                    // share-link call and launches its own createBooking coroutine.
                    it.contentOrNull()?.let { member ->
                        airBridgeRepository.fenvoRio(accommodationId = booking.accommodationId.toString())
                        createBooking(
                            booking.checkInDate,
                            booking.checkOutDate,
                            createBookingParameter.toCreateBookingParameter(member),
                        )
                    }
                }
        }
    }

    /**
     * 체크인/체크아웃 날짜 업데이트
     */
    fun setDates(checkInDate: LocalDate, checkOutDate: LocalDate) {
        // The two assignments are separate, so combine can emit an intermediate snapshot with the
        // new check-in and the old check-out, starting an extra lookup.
        checkInDateFlow.value = checkInDate
        checkOutDateFlow.value = checkOutDate
    }

    /**
     * As with setDates, the two assignments can produce an intermediate snapshot that mixes the
     * new adult count with the old children.
     */
    fun setGuests(adultCount: Int, children: List<Int>) {
        adultCountFlow.value = adultCount
        childrenFlow.value = children
    }
}
