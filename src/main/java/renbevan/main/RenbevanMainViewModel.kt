/*
 * Holds the state of a station search screen: departure and arrival stations, dates, passenger
 * counts and operation type, which the UI writes through the setters. Remote banner and section
 * streams are shared lazily and combined into homeContent. Two private replaying trigger flows
 * drive reloads. departureRefreshEvents re-reads the recent station pairs from the database.
 * arrivalRefreshEvents re-fetches the review detail, and a newer trigger cancels an older fetch.
 * Comment actions raise loadingState around their network calls, then emit a trigger or
 * refreshEvents.
 */
package renbevan.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.banner.getAppBannerImages
import app.mapper.comment.toCommentItem
import app.mapper.comment.toCommentsDetail
import app.network.error.InternalRepository
import result.ApiResult
import app.recent.mapper.toRecentSearches
import app.remoteconfig.RemoteConfigRepository
import room.RoomRepository
import app.section.mapper.toSectionModel
import java.time.LocalDate
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity
import kr.co.belrato.core.model.dto.banners.BannersDTO
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import kr.co.belrato.core.model.dto.sections.SectionDTO
import renbevan.model.RenbevanStation
import renbevan.model.OperationType
import renbevan.viewdata.RenbevanMainViewData
import renbevan.viewdata.RenbevanReviewViewData
import renbevan.viewdata.RecentlyStationsViewData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RenbevanMainViewModel @Inject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val roomRepository: RoomRepository
) : ViewModel() {

    /**
     * No replay or buffer, so an emission made while nothing collects is lost rather than
     * delivered later.
     */
    val refreshEvents = MutableSharedFlow<Any>()
    val loadingState = MutableStateFlow(false)
    val operationType = MutableStateFlow(OperationType.RoundTrip)
    /**
     * replay = 1 with DROP_OLDEST means emit never suspends and the latest trigger is kept. A
     * trigger sent before the lazy state below has a collector still causes one load once
     * collection starts.
     */
    private val departureRefreshEvents = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val arrivalRefreshEvents = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val departureStation = MutableStateFlow<RenbevanStation?>(null)
    val arrivalStation = MutableStateFlow<RenbevanStation?>(null)
    /**
     * Initial date is today plus the remote start offset; with start = 1 it is tomorrow. Each
     * field reads the clock and the config separately.
     */
    val departureDate = MutableStateFlow(LocalDate.now().plusDays(RemoteConfigRepository.instance.getRenbevanCalendarValues().start))
    val arrivalDate = MutableStateFlow(LocalDate.now().plusDays(RemoteConfigRepository.instance.getRenbevanCalendarValues().start))
    val adultCount = MutableStateFlow(1)
    val childCount = MutableStateFlow(0)

    /**
     * A non-success result, or data of another type, maps to an empty list rather than failing the
     * stream. Lazily starts the fetch at the first subscriber and keeps it for the scope; replay
     * gives late subscribers the last list.
     */
    private val bannerItems = internalRepository.fetchBanner("banner_renbevan_main")
            .map { res ->
                val banners = (res as? ApiResult.Success2)?.response?.data as? BannersDTO
                banners?.getAppBannerImages() ?: emptyList()
            }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val sectionItems = internalRepository.fetchSubjectItemStream("good_renbevan_main")
            .map { response ->
                val section = (response as? ApiResult.Success2)?.response?.data as? List<SectionDTO>
                section?.map { it.toSectionModel(context) } ?: emptyList()
            }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * combine emits only after both streams have produced a value, so the state stays null until
     * then. The description is re-read from remote config on every combination.
     */
    val homeContent = combine(bannerItems, sectionItems) { banner, section ->
        RenbevanMainViewData(
            banners = banner,
            sections = section,
            description = RemoteConfigRepository.instance.getRenbevanMainInfo().content
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    // Recent station searches from the database; null when loading or mapping them fails
    val commentState = departureRefreshEvents.map {
        runCatching {
            roomRepository.fetchRecentKorails().toRecentSearches()
        }.getOrNull()
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Nothing is fetched until a trigger arrives. transformLatest cancels an in-flight fetch when
     * a new trigger comes, so only the latest request reaches the state.
     */
    val commentDetailState = arrivalRefreshEvents.transformLatest { emitAll(internalRepository.fetchSubjectItems("renbevan", null)) }
            .map {
                // A failed or mistyped response yields null, which replaces any earlier detail in
                // the state.
                val detail = (it as? ApiResult.Success2)?.response?.data as? CommentsDetailDTO
                detail?.let { info ->
                    RenbevanReviewViewData(
                        summary = info.toCommentsDetail(context, "rentalCar"),
                        review = info.comment.bestComment.toCommentItem(context, true)
                    )
                }
            }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Every item the response stream emits, success or not, triggers a detail reload. onCompletion
     * also runs on error or cancellation, so loadingState is reset. Concurrent calls share one
     * flag, and the first to finish clears it.
     */
    fun requestBlindComment(notificationId: Long) {
        viewModelScope.launch {
            internalRepository.fetchItemBySubject(notificationId, "renbevan")
                .onStart { loadingState.value = true }
                .onCompletion { loadingState.value = false }
                .collect {
                    arrivalRefreshEvents.emit(Unit)
                }
        }
    }

    /**
     * The result is ignored and no reload is triggered afterwards.
     */
    fun requestCommentLikes(notificationId: Long, like: Boolean) {
        viewModelScope.launch {
            internalRepository.setNotificationRead("renbevan", notificationId, like)
        }
    }

    /**
     * Each resume reloads the recent station list.
     */
    fun onResume() {
        viewModelScope.launch {
            departureRefreshEvents.emit(Unit)
        }
    }

    fun requestReportComment(notificationId: Long) {
        viewModelScope.launch {
            internalRepository.fetchSubjectCount(notificationId, "renbevan")
                    .onStart { loadingState.value = true }
                    .onCompletion { loadingState.value = false }
                    .collect {
                        // Only a success notifies observers; other results end silently apart from
                        // resetting loadingState.
                        if (it is ApiResult.Success2) {
                            refreshEvents.emit(Any())
                        }
                    }
        }
    }

    /**
     * Reloads only the review detail, not the recent list.
     */
    fun loadSectionDetail() {
        viewModelScope.launch {
            arrivalRefreshEvents.emit(Unit)
        }
    }

    /**
     * Both values are stored as given; their order is not checked here.
     */
    fun setDates(departureDate: LocalDate, arrivalDate: LocalDate) {
        this.departureDate.value = departureDate
        this.arrivalDate.value = arrivalDate
    }

    fun setOperationType(operationType: OperationType) {
        this.operationType.value = operationType
    }

    fun setPassengers(adult: Int, child: Int) {
        adultCount.value = adult
        childCount.value = child
    }

    /**
     * Passing null clears the chosen side.
     */
    fun setStation(isDeparture: Boolean, station: RenbevanStation?) {
        if (isDeparture) {
            departureStation.value = station
        } else {
            arrivalStation.value = station
        }
    }

    fun swapStation() {
        // The old departure must be saved first, or both sides would end up equal. For example,
        // A→B becomes B→A. Between the two writes, collectors can briefly see B on both sides.
        val tempDeparture = departureStation.value
        departureStation.value = arrivalStation.value
        arrivalStation.value = tempDeparture
    }

    fun refresh() {
        // Emitted in order from one coroutine: recent list first, then review detail.
        viewModelScope.launch {
            departureRefreshEvents.emit(Unit)
            arrivalRefreshEvents.emit(Unit)
        }

    }

    fun saveRecentlyStation(departureStation: RenbevanStation, arrivalStation: RenbevanStation) {
        viewModelScope.launch {
            // The key joins the two codes, so "A1" and "B2" give "A1B2". The same pair always
            // yields the same key, and the reversed pair yields "B2A1".
            val recentlyRenbevan = RecentlyRenbevanEntity(
                code = departureStation.code + arrivalStation.code,
                departureStationCode = departureStation.code,
                departureStationName = departureStation.name,
                arrivalStationCode = arrivalStation.code,
                arrivalStationName = arrivalStation.name
            )
            roomRepository.upsertRecentlyRenbevan(recentlyRenbevan)
            // Emitted only after the write returns, so the reload sees the new row.
            departureRefreshEvents.emit(Unit)
        }
    }

    /** Deletes one recent station pair (by its id) and reloads the list. */
    fun removeRecentlyStation(recentStations: RecentlyStationsViewData) {
        viewModelScope.launch {
            roomRepository.deleteRecentlyRenbevan(
                RecentlyRenbevanEntity(
                    code = recentStations.id,
                    departureStationCode = recentStations.outboundStation.code,
                    departureStationName = recentStations.outboundStation.name,
                    arrivalStationCode = recentStations.inboundStation.code,
                    arrivalStationName = recentStations.inboundStation.name,
                )
            )
            // The reload runs after the delete returns.
            departureRefreshEvents.emit(Unit)
        }
    }

    fun saveRecentStations(recentStations: RecentlyStationsViewData) {
        viewModelScope.launch {
            // Unlike saveRecentlyStation, the key is the view item's existing id rather than one
            // rebuilt from the station codes.
            val recentlyRenbevan = RecentlyRenbevanEntity(
                code = recentStations.id,
                departureStationCode = recentStations.outboundStation.code,
                departureStationName = recentStations.outboundStation.name,
                arrivalStationCode = recentStations.inboundStation.code,
                arrivalStationName = recentStations.inboundStation.name,
            )
            // Uses insert rather than upsert; how a duplicate key is handled depends on the
            // repository.
            roomRepository.insertRecentlyRenbevan(recentlyRenbevan)
            departureRefreshEvents.emit(Unit)
        }
    }
}
