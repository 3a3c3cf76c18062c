/*
 * Turns each search input into an accommodation list, then derives map markers, a map centre and
 * the lowest and highest prices from it, each held as state in the view model's scope. Separately,
 * it loads the area tree for the current service code and picks out the areas that match the
 * initial area ids. It then joins those areas into one destination parameter. listData feeds the
 * map and price flows, and areaData feeds areaGroupData, which feeds areaSearchParam.
 */
package app.accommodation.filter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.accommodation2.SyneLinItem
import app.booking.util.withOutsideParams
import app.network.ApiResult
import app.res3.StringRes
import com.google.android.gms.maps.model.LatLng
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.model.filters.AccommodationDestinationData

/**
 * The assisted factory supplies the SavedStateHandle when the view model is created, and Hilt
 * provides the repository.
 */
@HiltViewModel(assistedFactory = AccommodationSearchViewModel.Factory::class)
class AccommodationSearchViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: HotelRepository_
) : FilterSearchViewModel() {

    @AssistedFactory
    interface Factory {
        fun getInstance(savedStateHandle: SavedStateHandle): AccommodationSearchViewModel
    }

    /** 목록 */
    override val listData = dataChanges
        .flatMapLatest {
            // flatMapLatest cancels the previous use-case flow when dataChanges emits again, so
            // results for an outdated query never reach listData.
            accommodationUseCase(it).removeComplete()
        }

    /** 위치 */
    val gpsLocation = listData
        .map {
            // Centre on the first accommodation, otherwise on the default map position
            it?.firstOrNull()?.let { item -> LatLng(item.latitude, item.longitude) }
                ?: LatLng(37.5642135, 127.0016985)
        }.stateIn(
            scope = viewModelScope,
            initialValue = LatLng(37.5642135, 127.0016985)
        )

    override val mapItemList = listData
        .map {
            // A null list gives no markers. Each marker's minPrice uses price.realSalePrice and
            // falls back to mainPrice.realSalePrice when price is null.
            it?.map { item ->
                SyneLinItem(
                    id = item.id,
                    imageUrl = item.imageUrl.withOutsideParams(),
                    title = item.title,
                    rateCount = item.rateCnt,
                    rateAvg = item.rateAvg,
                    latitude = item.latitude,
                    longitude = item.longitude,
                    minPrice = item.price?.realSalePrice ?: item.mainPrice.realSalePrice
                )
            } ?: listOf()
        }.stateIn(
            scope = viewModelScope,
            initialValue = listOf()
        )

    /** 숙소 지역 */
    private val areaData = flow {
        // The request runs inside the flow builder, so it is made when areaData is collected
        // rather than when the view model is built.
        emit(
            repository.getAccommodationArea(
                category = serviceCode,
            )
        )
    }.map { result ->
        if (result is ApiResult.Success) {
            // Camping/glamping gets an extra group at the top that holds every area as its children
            val allAreas = if (serviceCode == "camping_glamping") {
                // The added group has id -1 and uses the whole area list as its children, so the
                // grouping step selects it when initAreaIds holds every top-level area id.
                listOf(
                    AccommodationAreaDTO(
                        id = -1L,
                        title = context.getString(StringRes.all_areas),
                        children = result.value.data ?: emptyList()
                    )
                )
            } else {
                emptyList<AccommodationAreaDTO>()
            }
            // The added group comes first, so it is matched before the single areas it contains.
            allAreas + (result.value.data ?: emptyList())
        } else {
            // A failed request yields no areas, which leaves areaGroupData and areaSearchParam
            // empty.
            emptyList<AccommodationAreaDTO>()
        }
    }

    val areaGroupData = areaData
        .map { list ->
            val areaInfoDataList = mutableListOf<AreaInfoData>()
            // Ids already emitted are collected here and checked through isVisited, so an area
            // covered by an earlier group is not emitted again.
            val visitedIds = mutableSetOf<Long>()

            list.forEach { data ->
                val childrenIds = data.children.map { it.id }

                if (!isVisited(data.id, visitedIds)) {
                    // A parent is taken whole when its own id was selected, or when it has
                    // children and all of their ids were. For example, children 1 and 2 with
                    // initAreaIds {1, 2, 5} add the parent's label and areaIds. A parent with no
                    // children matches only on its own id.
                    if (data.id in initAreaIds || (childrenIds.isNotEmpty() && initAreaIds.containsAll(childrenIds))) {
                        areaInfoDataList.add(AreaInfoData(
                            label = data.title,
                            ids = data.areaIds
                        ))
                        visitedIds.addAll(data.areaIds)
                    } else {
                        // When the parent does not match, only its selected children are added,
                        // each with its own label and id.
                        data.children.filterNot { isVisited(it.id, visitedIds) }
                            .filter { it.id in initAreaIds }
                            .forEach { child ->
                                areaInfoDataList.add(AreaInfoData(
                                    label = child.title,
                                    ids = listOf(child.id)
                                ))
                                visitedIds.add(child.id)
                            }
                    }
                }
            }
            areaInfoDataList
        }.stateIn(
            scope = viewModelScope,
            initialValue = listOf()
        )

    val areaSearchParam = areaGroupData
        .map {
            // Group labels are joined with ", ", and the ids are flattened and de-duplicated. For
            // example, groups with ids [1, 2] and [2, 3] give [1, 2, 3].
            AccommodationDestinationData.Areas(
                label = it.joinToString(separator = ", ") { item -> item.label },
                ids = it.flatMap { item -> item.ids }.distinct()
            )
        }.stateIn(
            scope = viewModelScope,
            initialValue = AccommodationDestinationData.Areas(
                label = "",
                ids = emptyList()
            )
        )

    /** 가격 범위 */
    override val minPriceRange = listData
        .map { list ->
            if (list.isNullOrEmpty()) {
                // A null or empty list gives null, because minOf would throw on an empty list.
                null
            } else {
                // Uses the same price fallback as the markers, so the range matches the marker
                // prices.
                list.minOf { it.price?.realSalePrice ?: it.mainPrice.realSalePrice }
            }
        }
        .stateIn(
            scope = viewModelScope,
            initialValue = null
        )

    override val maxPriceRange = listData
        .map { list ->
            if (list.isNullOrEmpty()) {
                // As with the minimum, there is no maximum without items.
                null
            } else {
                list.maxOf { it.price?.realSalePrice ?: it.mainPrice.realSalePrice }
            }
        }
        .stateIn(
            scope = viewModelScope,
            initialValue = null
        )

}
