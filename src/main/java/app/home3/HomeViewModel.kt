/*
 * Builds the home screen's state for one service code as four lazily started StateFlows: service
 * name, accommodation list, banners and sections. Each flow turns an ApiResult into a plain value
 * and falls back to an empty value on anything but success, so the UI never receives errors. The
 * accommodation list stays empty until refresh() emits into refreshTrigger. Each later refresh
 * restarts the load and cancels the previous one through transformLatest.
 */
package app.home3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accommodation.ui.toListItem
import app.banner.model.BannerImageItem as BannerItem
import app.banner.getAppBannerImages
import room.RoomRepository
import result.ApiResult
import app.network.error.InternalRepository
import app.remote.AccommodationRepository
import app.section.mapper.toSectionModel
import app.section.SectionViewData as SectionModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Home screen state for one service: the service's name, the accommodations from the locally stored
 * recent list (in stored order, zero-priced ones left out), banners and sections.
 */
@HiltViewModel(assistedFactory = HomeViewModel.Factory::class)
class HomeViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository,
    private val roomRepository: RoomRepository,
    @Assisted val serviceCode: String,
) : ViewModel() {

    // Each emission reloads the accommodation list
    private val refreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    /**
     * Takes the service whose code matches serviceCode from the recent-bookings response. Missing
     * data, no match or a non-success result all yield "".
     */
    val serviceName: StateFlow<String> = accommodationRepository.observeRecentBookings()
        .map {
            when (it) {
                is ApiResult.Success -> it.data.data?.services?.find { s -> s.code == serviceCode }?.name
                    ?: ""
                else -> ""

            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, "")

     val accommodations = refreshTrigger.transformLatest {
        // The stored ids are read again on every refresh, and their order later decides the sort.
        val recentBookingIds = try {
            roomRepository.fetchRecentlyWausIds(serviceCode).map { it.id }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {

            emptyList()
        }

        emitAll(
            accommodationRepository
                .observeAccommodationsByIds(
                    recentBookingIds
                )
                .map { response ->
                    when (response) {
                        is ApiResult.Success -> {
                            // Drops zero-priced items, then orders the rest by their position in
                            // recentBookingIds. For example, ids [7, 3] put item 7 before item 3.
                            // An id missing from the list gets indexOf -1 and sorts first.
                            response.data.data?.filter { it.mainPrice.price != 0.0 }
                                ?.sortedBy {
                                    recentBookingIds.indexOf(it.id)
                                }
                                ?.map { dto ->
                                    dto.toListItem(
                                        context = context,
                                        usePrice = false
                                    )
                                } ?: emptyList()
                        }

                        else -> {
                            emptyList()
                        }
                    }
                }
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * The banner key is built from serviceCode, so "A1" gives "banner_A1_main".
     */
    val banners : StateFlow<List<BannerItem>> = internalRepository.fetchBanner("banner_{code}_main".replace("{code}", serviceCode))
        .map {
            when(it){
               is ApiResult.Success->{
                  it.data.data?.getAppBannerImages() ?: listOf()
               }
                else->{
                    listOf<BannerItem>();
                }
            }
    }.stateIn(viewModelScope, SharingStarted.Lazily, listOf())

    /**
     * Uses the same key pattern as the banners, so "A1" gives "good_A1_main". Each returned item
     * is mapped with context.
     */
    val sections:StateFlow<List<SectionModel>> = internalRepository.loadingFlow("good_{code}_main".replace("{code}", serviceCode))
        .map {
            when(it){
                is ApiResult.Success->{
                    it.data.data?.map {
                        dto->
                        dto.toSectionModel(context)
                    } ?: listOf()
                }
                else->{
                    listOf()
                }
            }
    }.stateIn(viewModelScope, SharingStarted.Lazily, listOf())


    // Reloads the accommodation list
    fun refresh() {
        // Runs in a coroutine because emit suspends. With replay 1 and DROP_OLDEST the emit never
        // waits, and a collector that subscribes later still receives the latest trigger.
        viewModelScope.launch {
            refreshTrigger.emit(Unit)
        }
    }


    /**
     * Hilt calls this factory to supply serviceCode when the view model is created, since that
     * value does not come from the dependency graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(serviceCode: String) : HomeViewModel
    }
}
