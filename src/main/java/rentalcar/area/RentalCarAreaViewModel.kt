/*
 * Loads the rental cars available in one area for a date range and turns them into map price
 * markers, a loading flag and a map centre. A refresh signal that replays its latest value drives
 * the repository call. The result is shared, so cars, loading and centre all derive from one
 * response stream. Because that stream starts lazily, the repository is queried on first
 * collection and again on each refresh().
 */
package rentalcar.area

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.agency.card.AgencyCardContentsViewData as AgencyCardContents
import app.map2.PriceMarker
import app.remote.RentalCarRepository
import com.google.android.gms.maps.model.LatLng
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import result.ApiResult
import mapper.mapRentalCarItems

@HiltViewModel(assistedFactory = RentalCarAreaViewModel.RentalCarAreaViewModelFactory::class)
class RentalCarAreaViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val rentalCarRepository: RentalCarRepository,
    @Assisted val areaId: Long,
    @Assisted val requiredDateData: RequiredRentalCarDateData
) : ViewModel() {
    /**
     * Replaying the latest request lets the lazily started response flow, which subscribes later,
     * still see the first emission; DROP_OLDEST keeps emit from suspending.
     */
    private val refreshRequests = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // Queues the first load so data arrives without an explicit refresh() call.
        viewModelScope.launch { refreshRequests.emit(Unit) }
    }

    /**
     * flattenConcat collects each refresh's repository flow in turn, so a new request waits until
     * the previous flow completes; replay = 1 hands late collectors the latest result.
     */
    private val rentalCarsResponse = refreshRequests
        .map {
            rentalCarRepository.getAvailableCars(
                areaId,
                requiredDateData.startDateTime,
                requiredDateData.endDateTime
            )
        }
        .flattenConcat()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val rentalCars = rentalCarsResponse.map {
        // Loading and failure results, and null data, become an empty list, so while a reload is
        // loading the markers clear and the centre falls back.
        mapRentalCarItems(
            when (it) {
                is ApiResult.Success -> it.response.data ?: emptyList()
                else -> emptyList()
            },
            context
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * True only while the latest result is Loading.
     */
    val loading = rentalCarsResponse.map {  it is ApiResult.Loading}.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // Falls back to a fixed default position when there are no cars
    val centerLocation = rentalCars.map {
        val first = it.firstOrNull()
        LatLng(first?.latitude ?: 37.5642135, first?.longitude ?: 127.0016985)
    }.stateIn(viewModelScope, SharingStarted.Lazily, LatLng(37.5642135, 127.0016985))

    val rentalCarItems = rentalCars
        .map {
            it.map {
                // The agency id keys both the marker and its card.
                PriceMarker(
                    itemId = it.agencyId,
                    amount = it.price,
                    priceText = it.priceText,
                    latitude = it.latitude,
                    longitude = it.longitude,
                    imageUrl = it.imageUrl,
                    info = AgencyCardContents(
                        id = it.agencyId,
                        services = it.services,
                        name = it.name,
                        reviewSummary = it.reviewSummary
                    )
                )
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, listOf())

    fun refresh() {
        viewModelScope.launch { refreshRequests.emit(Unit) }
    }

    /**
     * Callers pass the area and dates at creation; Hilt supplies the context and repository.
     */
    @AssistedFactory
    interface RentalCarAreaViewModelFactory {
        fun create(areaId: Long, requiredDateData: RequiredRentalCarDateData): RentalCarAreaViewModel
    }
}
