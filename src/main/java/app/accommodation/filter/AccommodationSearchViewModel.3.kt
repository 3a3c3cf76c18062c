/*
 * Holds the state of an accommodation search screen for one service. It picks the starting
 * destination from the service's destinations that match initAreaIds, then runs a search whenever
 * a search is triggered or the area, dates or guest counts change. The raw result is kept in one
 * nullable flow, and derived flows build price bounds, tag counts, classification chips and the
 * sorted, filtered list items from it. Every derived flow is started lazily in viewModelScope. No
 * search runs until triggerSearch has emitted at least once and an area is set.
 */
package app.accommodation.filter

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accommodation.sort.SortType
import app.accommodation.ui.toAccommodationItem
import app.accommodation2.AccommodationClassificationViewData
import app.accommodation2.AccommodationFilterViewData
import app.network.ApiResult
import app.network.error.InternalRepository
import app.remote.AccommodationRepository
import app.res3.R
import app.search.SearchSort
import com.google.android.gms.maps.model.LatLng
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.filters.AccommodationDestinationData

/**
 * Created through Factory, so serviceCode and initAreaIds come from the caller while the
 * repositories and context are injected.
 */
@HiltViewModel(assistedFactory = AccommodationSearchViewModel.Factory::class)
class AccommodationSearchViewModel @AssistedInject constructor(
    @ApplicationContext private val appContext: Context,
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository,
    @Assisted val serviceCode: String,
    @Assisted val initAreaIds: List<Long>
) : ViewModel() {

    /**
     * A failed call becomes an empty list, and with fewer than two classifications
     * filteredClassifications stays null.
     */
    private val classifications: StateFlow<List<AccommodationClassificationDTO>> = accommodationRepository
        .getClassifications(serviceCode)
        .map { result -> (result as? ApiResult.Success)?.value?.data ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Accommodations of the latest search; null while no result is available.
     */
    private val accommodations = MutableStateFlow<List<AccommodationDTO>?>(null)

    /**
     * Lowest price in the unfiltered result; it is null while there is no result and also for an
     * empty list, because minOfOrNull returns null then.
     */
    val minPrice = accommodations
        .map { list -> list?.minOfOrNull { it.price } }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)
    /**
     * Highest price, null under the same conditions as minPrice.
     */
    val maxPrice = accommodations
        .map { list -> list?.maxOfOrNull { it.price } }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)
    /**
     * Counted over the unfiltered result, so tag counts do not shrink when tag filters are chosen;
     * see countTags for the ordering.
     */
    val propertyTags = accommodations
        .map { list -> list?.countTags("property") ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val serviceTags = accommodations
        .map { list -> list?.countTags("service") ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val facilityTags = accommodations
        .map { list -> list?.countTags("facility") ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val attractionTags = accommodations
        .map { list -> list?.countTags("attraction") ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // Search parameters
    /**
     * Destination area used for the search request.
     */
    val selectedArea = MutableStateFlow<AccommodationDestinationData.Areas?>(null)

    /**
     * Check-in date for the booking.
     * Initial date is set to a week from current date.
     */
    val checkInDate = MutableStateFlow<LocalDate>(LocalDate.now().plusDays(7))

    /**
     * Check-out date for the booking.
     * Initial date is set to eight days from current date.
     */
    val checkOutDate = MutableStateFlow<LocalDate>(LocalDate.now().plusDays(8))

    /**
     * Number of adults for the booking.
     * Default value is 2 adults.
     */
    val adultCount = MutableStateFlow(value = 2)

    /**
     * List of children ages for the booking.
     * Initialized as an empty list.
     */
    val childrenAges = MutableStateFlow<List<Int>>(emptyList())

    /**
     * Current sort option for displaying accommodations.
     * Default value is POPULAR.
     */
    val sortOption = MutableStateFlow(SortType.POPULAR)

    /**
     * Replay 1 with DROP_OLDEST keeps only the latest trigger, so emit does not suspend, and a
     * trigger sent before an area is known still starts the search once the area arrives.
     */
    private val searchEvents = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // Null until a destination area is selected
    private val searchRequest =
        combine(
            selectedArea,
            checkInDate,
            checkOutDate,
            adultCount,
            childrenAges,
        ) { destination, inDate, outDate, adult, children ->
            destination?.let { RequestAccommodationsData(it, inDate, outDate, adult, children) }
        }.shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            replay = 1
        )

    // Filter parameters
    var selectedMinPrice = MutableStateFlow<Int?>(null)
    /**
     * Price bounds are inclusive and null leaves that side open; see priceFilteredAccommodations.
     */
    var selectedMaxPrice = MutableStateFlow<Int?>(null)
    /**
     * Null means no classification filter; it is compared with AccommodationDTO.classificationId
     * and with the serviceCode of the entries in filteredClassifications.
     */
    val selectedClassificationId = MutableStateFlow<Long?>(null)
    /**
     * Each tag list is an AND filter: an accommodation stays only if it has every selected tag of
     * that type, and an empty list keeps all of them.
     */
    val selectedPropertyTags = MutableStateFlow<List<String>>(emptyList())
    val selectedServiceTags = MutableStateFlow<List<String>>(emptyList())
    val selectedFacilityTags = MutableStateFlow<List<String>>(emptyList())
    val selectedAttractionTags = MutableStateFlow<List<String>>(emptyList())

    /**
     * For example, check-in on the 10th and check-out on the 12th give 2 nights; the value is
     * negative if check-out comes before check-in.
     */
    private val nightCount = combine(
        checkInDate,
        checkOutDate
    ) { inDateVal, outDateVal ->
        ChronoUnit.DAYS.between(inDateVal, outDateVal)
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)
    /**
     * For example, min 50000 with max null keeps prices of 50000 and above, and min 30000 with max
     * 30000 keeps only 30000; a null result stays null.
     */
    private val priceFilteredAccommodations = combine(
        accommodations,
        selectedMinPrice,
        selectedMaxPrice
    ) { list, lower, upper ->
        list?.filter { dto -> (lower == null || dto.price >= lower) && (upper == null || dto.price <= upper) }
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)
    /**
     * Classification is left out at this stage, so classificationCounts reflects the price and tag
     * filters but not the chosen classification.
     */
    private val filteredAccommodations =
        combine(
            priceFilteredAccommodations,
            selectedPropertyTags,
            selectedServiceTags,
            selectedFacilityTags,
            selectedAttractionTags
        ) { list, property, service, facility, attraction ->
            list?.filter { dto ->
                dto.getTags("property").containsAll(property) &&
                    dto.getTags("service").containsAll(service) &&
                    dto.getTags("facility").containsAll(facility) &&
                    dto.getTags("attraction").containsAll(attraction)
            }
        }.shareIn(
            viewModelScope,
            SharingStarted.Lazily,
            replay = 1
        )
    /**
     * Classification is filtered first, then the list is sorted with the comparator of the chosen
     * SortType, so changing sortOption re-sorts without a new request.
     */
    private val accommodationResults = combine(
        filteredAccommodations,
        selectedClassificationId
    ) { list, classificationId ->
        if (classificationId == null) list else list?.filter { it.classificationId == classificationId }
    }.combine(sortOption) { list, sort ->
        list?.sortedWith(sort.comparator)
    }.shareIn(
        viewModelScope,
        SharingStarted.Lazily,
        replay = 1
    )
    /**
     * Counts per classification id show how many items each chip would give if it were picked.
     */
    private val classificationCounts = filteredAccommodations
        .map { list -> list?.groupingBy { it.classificationId }?.eachCount() }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)
    /**
     * Set to true by onStart and back to false by onCompletion of each search request.
     */
    val loadingFlag = MutableStateFlow(false)

    /**
     * True only while a request runs and no result is held; because each search clears
     * accommodations first, it is true for every search until a success arrives or the request
     * ends.
     */
    val loadingState =
        loadingFlag.combine(accommodations) { loading, list ->
            loading && list == null
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)
    /**
     * Set to false when each search starts; this class never sets it to true.
     */
    val refreshing = MutableStateFlow(false)

    /**
     * Name of the service whose code equals serviceCode, or an empty string on failure or when no
     * service matches.
     */
    val serviceName = accommodationRepository
        .getServices()
        .map { result ->
            (result as? ApiResult.Success)?.value?.data?.firstOrNull { it.code == serviceCode }?.name ?: ""
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    // Needs at least two classifications; a total entry is put in front of them
    val filteredClassifications = combine(
        classifications,
        classificationCounts
    ) { services, counts ->
        if (services.size < 2) return@combine null
        // Null counts mean no result is held yet, so no chips are built.
        if (counts == null) return@combine null
        // Classifications with no matching accommodation get a count of 0.
        val classificationViewDataList = services.map { svc ->
            AccommodationClassificationViewData(
                serviceCode = svc.id,
                serviceName = svc.name,
                count = counts[svc.id] ?: 0
            )
        }
        val allTitle = appContext.getString(R.string.all_classifications)
        // Only ids present in the classification list are summed, so the total can be lower than
        // the size of the filtered result.
        val totalCount = classificationViewDataList.fold(0) { acc, accommodationClassificationViewData -> acc + accommodationClassificationViewData.count }

        // The all entry has a null serviceCode, so it is matched when selectedClassificationId is
        // null.
        val allEntry = AccommodationClassificationViewData(
            serviceCode = null,
            serviceName = allTitle,
            count = totalCount
        )

        listOf(allEntry) + classificationViewDataList
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        null
    )

    /**
     * With a null id this finds the all entry, which combinedFilters then drops.
     */
    private val selectedClassification = combine(
        selectedClassificationId,
        filteredClassifications
    ) { id, items ->
        items?.firstOrNull { it.serviceCode == id }
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    // Every active filter value, flattened into one list
    val combinedFilters = combine(
        selectedClassification,
        selectedMinPrice,
        selectedMaxPrice,
        selectedPropertyTags,
        selectedServiceTags,
        selectedFacilityTags,
        selectedAttractionTags
    ) { values ->
        values.flatMap { value ->
            when (value) {
                // Null values (no classification or an open price bound) add nothing, lists add
                // their elements, the all entry is dropped, and any other value, such as a price
                // bound, is added as it is.
                null -> emptyList()
                is List<*> -> value.filterNotNull()
                is AccommodationClassificationViewData -> if (value.serviceCode == null) emptyList() else listOf(value)
                else -> listOf(value)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    /**
     * True as soon as combinedFilters holds any value.
     */
    val hasActiveFilters =
        combinedFilters
            .map { it.isNotEmpty() }
            .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * The key is built by putting serviceCode in place of {code}, and every result, failures
     * included, reaches the state as a list through BannerListCollector.
     */
    val banners = flow {
        internalRepository
            .fetchBanner("banner_{code}_list".replace("{code}", serviceCode))
            .collect(BannerListCollector(this))
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Reset by each search through resetSortType; it is separate from sortOption, which searches
     * leave unchanged.
     */
    val sortType = MutableStateFlow(SearchSort.regular())
    /**
     * Filtered, sorted results turned into list items for nightCount nights; null until a search
     * has a result.
     */
    val accommodationList =
        combine(
            accommodationResults,
            nightCount,
        ) { items, nights ->
            items?.map { it.toAccommodationItem(appContext, nights, true) }
        }.stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            null
        )

    /**
     * Centers on the first item of the unfiltered result, or on a fixed fallback coordinate when
     * there is none.
     */
    val mapCenter =
        accommodations
            .map { list ->
                list?.firstOrNull()?.let { LatLng(it.latitude, it.longitude) } ?: LatLng(37.5642135, 127.0016985)
            }
            .stateIn(viewModelScope, SharingStarted.Lazily, LatLng(37.5642135, 127.0016985))

    /**
     * Same filtered, sorted results as accommodationList, but as DTOs and as an empty list instead
     * of null.
     */
    val nearbyAccommodations = accommodationResults
        .map { list -> list.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    init {
        accommodationRepository
            .getDestinations(serviceCode)
            .map { result -> (result as? ApiResult.Success)?.value?.data }
            .map { areas ->
                val ids = initAreaIds.toSet()
                // An area is kept when any of its areaIds is in initAreaIds; the first kept area
                // becomes selectedArea, and nothing is set if none match or the call fails.
                areas?.filter { area -> area.areaIds.any { containsId(it, ids) } }
            }
            .map { areas -> areas?.firstOrNull() }
            .filterNotNull()
            .onEach { selectedArea.value = it }
            .launchIn(viewModelScope)

        // Runs a new search whenever a search is triggered or the request changes
        combine(
            searchEvents,
            searchRequest
        ) { _, request ->
            if (request == null) return@combine
            // Each search resets sortType and clears the old result before loading, so
            // loadingState turns true and stale items disappear.
            resetSortType()
            accommodations.value = null
            refreshing.value = false
            accommodationRepository.getAccommodations(
                request.destination.areaIds,
                request.checkInDate,
                request.checkOutDate,
                request.adultCount,
                request.children
            )
                .onStart { loadingFlag.value = true }
                .onCompletion { loadingFlag.value = false }
                .collect { result ->
                    if (result is ApiResult.Success) {
                        // Only a success replaces the result; after a failure accommodations stays
                        // null.
                        accommodations.value = result.value.data
                    }
                }
        }.launchIn(viewModelScope)
    }

    private fun containsId(id: Long, ids: Set<Long>) = ids.contains(id)

    private fun resetSortType() {
        sortType.value = SearchSort.regular()
    }

    /**
     * Each call reruns the search for the current request; the call returns before the emit runs.
     */
    fun triggerSearch() {
        viewModelScope.launch {
            searchEvents.emit(Unit)
        }
    }

    /**
     * Snapshot of every search input; searchRequest builds a new one when any input changes, and
     * each new one starts a search.
     */
    data class RequestAccommodationsData(
        val destination: AccommodationDestinationData.Areas,
        val checkInDate: LocalDate,
        val checkOutDate: LocalDate,
        val adultCount: Int,
        val children: List<Int>,
    )

    data class AreaInfoData(val title: String, val ids: List<Long>)

    /**
     * Counts how often each tag of the given type occurs, e.g. tags pool, gym, pool give pool 2
     * and gym 1; the result is ordered by count descending, and because the sort is stable, equal
     * counts stay in label order.
     */
    private fun List<AccommodationDTO>.countTags(type: String) =
        flatMap { it.getTags(type) }
            .groupingBy { it }
            .eachCount()
            .map { AccommodationFilterViewData(it.key, it.value) }
            .sortedBy { it.label }
            .sortedByDescending { it.count }

    /**
     * Used by Hilt to build the view model with serviceCode and initAreaIds passed in by the
     * caller.
     */
    @AssistedFactory
    interface Factory {
        fun create(serviceCode: String, initAreaIds: List<Long>): AccommodationSearchViewModel
    }

}
