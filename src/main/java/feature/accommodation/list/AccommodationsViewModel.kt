package feature.accommodation.list

import accommodation.AccommodationCardViewData
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accommodation.filter.SortAccommodations
import app.accommodation.ui.toListItem
import app.remote.AccommodationRepository
import app.remote.GetReservationResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.model.waus.WausFilterModel
import result.ApiResult

/**
 * The accommodations of some areas for one stay, in the order the guest picked. Every new
 * [search] replaces the running request.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class AccommodationsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val accommodationRepository: AccommodationRepository,
) : ViewModel() {

    /** What is searched: the areas, the stay, the guests and the order of the results. */
    data class SearchParams(
        val areaIds: List<Long>,
        val checkInDate: LocalDate,
        val checkOutDate: LocalDate,
        val adultCount: Int,
        val children: List<Int>,
        val sortType: WausFilterModel.OrderType,
    )

    private val params = MutableStateFlow<SearchParams?>(null)

    /** True from the start of a search until its accommodations (or its failure) arrive. */
    val isLoading = MutableStateFlow(false)

    val accommodations: StateFlow<List<AccommodationCardViewData>> = params
        .filterNotNull()
        .flatMapLatest { search ->
            accommodationRepository.observeAvailabilityByArea(
                search.areaIds,
                search.checkInDate,
                search.checkOutDate,
                search.adultCount,
                search.children,
            )
                .onEach { result -> isLoading.value = result is ApiResult.Loading }
                // Only the area answer lists the accommodations. The price answers that follow it
                // carry rooms, and a failed price answer must not clear the list, so only success
                // answers of the area request change it.
                .mapNotNull { result ->
                    (result as? ApiResult.Success<*>)?.let { (it.data as? GetReservationResponse)?.items }
                }
                .map { items -> toCards(sort(items, search.sortType), search) }
                // A new search starts from an empty list, which stays empty if the search fails.
                .onStart { emit(emptyList()) }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun search(search: SearchParams) {
        params.value = search
    }

    /** The list's own order (SortAccommodations): by popularity, or by sale price, ties by title. */
    private suspend fun sort(items: List<AccommodationDTO>, sortType: WausFilterModel.OrderType): List<AccommodationDTO> =
        SortAccommodations.create(items, sortType).orEmpty()

    private fun toCards(items: List<AccommodationDTO>, search: SearchParams): List<AccommodationCardViewData> {
        // A stay of at least one night, so a same-day pick still prices one unit.
        val nights = ChronoUnit.DAYS.between(search.checkInDate, search.checkOutDate).coerceAtLeast(1L)
        return items.map { it.toListItem(context = context, units = nights, usePrice = false) }
    }
}
