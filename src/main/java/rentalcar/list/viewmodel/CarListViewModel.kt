package rentalcar.list.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.model.SortOrder
import app.carlist.CarListFilterCell
import app.remote.RentalCarRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import jalleRen.toRentalCostCard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import rental.toRentalItem
import rentalcar.list.RentalCarListViewData
import result.ApiResult

/**
 * The rental car list of one area and rental period: the cars come from the server in the chosen
 * order, the selected filter cells narrow them down on the device.
 */
@HiltViewModel(assistedFactory = CarListViewModel.Factory::class)
class CarListViewModel @AssistedInject constructor(
    private val appContext: Context,
    private val repository: RentalCarRepository,
    @Assisted areaId: Long,
    @Assisted requiredData: RequiredRentalCarDateData,
) : ViewModel() {

    /** The common codes with the car models of the current result, the source of the car model tabs. */
    data class CommonCodesWithCars(
        val commonCodes: RCCommonCodeDataDTO?,
        val rentalCars: List<RentalCarDTO>,
    )

    /** What the list is searched with; a new value reloads the cars. */
    data class SearchParameter(
        val areaId: Long,
        val areaTitle: String,
        val requiredData: RequiredRentalCarDateData,
        val sortOrder: SortOrder,
    )

    private val _search = MutableStateFlow(SearchParameter(areaId, "", requiredData, SortOrder.LOW))
    val search: StateFlow<SearchParameter> = _search.asStateFlow()

    // Bumped by refresh(), so the same search is requested again
    private val refreshCount = MutableStateFlow(0)

    private val _selectedFilters = MutableStateFlow<List<CarListFilterCell>>(emptyList())
    val selectedFilters: StateFlow<List<CarListFilterCell>> = _selectedFilters.asStateFlow()

    private val commonCodes: StateFlow<RCCommonCodeDataDTO?> = repository.getRentalOptions()
        .map { (it as? ApiResult.Success)?.data?.data }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val carsResponse = combine(_search, refreshCount) { search, _ -> search }
        .flatMapLatest { search ->
            repository.getSortedCars(
                areaId = search.areaId,
                startDateTime = search.requiredData.startDateTime,
                endDateTime = search.requiredData.endDateTime,
                sort = search.sortOrder.name.lowercase(),
            )
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    val isLoading: StateFlow<Boolean> = carsResponse.map { it is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    // Loading and failures give no cards, so the list is empty until a new result arrives
    private val cards: StateFlow<List<RentalCarCardDTO>> = carsResponse.map { response ->
        (response as? ApiResult.Success)?.data?.data ?: emptyList()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // A model without any offer has no price to show and is left out.
    private val cars: StateFlow<List<RentalCarListViewData.Car>> = combine(cards, commonCodes) { cards, codes ->
        cards.filter { it.rentalCosts.isNotEmpty() }.map { it.toCar(codes ?: RCCommonCodeDataDTO()) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val viewData: StateFlow<RentalCarListViewData> = combine(cars, _selectedFilters) { cars, filters ->
        val shown = cars.filter { it.filterData.matches(filters) }
        RentalCarListViewData(totalCount = shown.size, cars = shown)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, RentalCarListViewData(0, emptyList()))

    /** The car classes of the current result, in the order of the common codes. */
    val carModelOptions: StateFlow<List<CarListFilterCell>> = combine(commonCodes, cars) { codes, cars ->
        val classCodes = cars.map { it.filterData.classCode }.toSet()
        codes?.classCodes.orEmpty().filter { it.code in classCodes }
            .map { CarListFilterCell(CarListFilterCell.FilterType.CAR_MODEL, it.code, it.value) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The makers of the current result, in the order of the common codes. */
    val makerOptions: StateFlow<List<CarListFilterCell>> = combine(commonCodes, cars) { codes, cars ->
        val makers = cars.map { it.filterData.makers }.toSet()
        codes?.makers.orEmpty().filter { it.code in makers }
            .map { CarListFilterCell(CarListFilterCell.FilterType.MAKER, it.code, it.value) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        // The title of the area is looked up in the area tree once it arrives
        repository.getRentalCarList().onEach { response ->
            val areas = (response as? ApiResult.Success)?.data?.data
            val title = areas?.findTitle(_search.value.areaId)
            if (title != null) {
                _search.update { if (it.areaTitle.isEmpty()) it.copy(areaTitle = title) else it }
            }
        }.launchIn(viewModelScope)
    }

    /** A new area or period from the search sheet; the filters of the old result no longer apply. */
    fun search(areaId: Long, areaTitle: String, requiredData: RequiredRentalCarDateData) {
        _selectedFilters.value = emptyList()
        _search.update { it.copy(areaId = areaId, areaTitle = areaTitle, requiredData = requiredData) }
    }

    fun sort(sortOrder: SortOrder) {
        _search.update { it.copy(sortOrder = sortOrder) }
    }

    fun refresh() {
        refreshCount.update { it + 1 }
    }

    /** One cell per filter type: choosing a cell replaces the one of its type. */
    fun selectFilter(cell: CarListFilterCell) {
        _selectedFilters.update { cells -> cells.filter { it.type != cell.type } + cell }
    }

    fun clearFilter(type: CarListFilterCell.FilterType) {
        _selectedFilters.update { cells -> cells.filter { it.type != type } }
    }

    /** The reset cell clears every filter; any other cell removes just itself. */
    fun removeFilter(cell: CarListFilterCell) {
        if (cell.type == CarListFilterCell.FilterType.RESET) {
            _selectedFilters.value = emptyList()
        } else {
            _selectedFilters.update { cells -> cells - cell }
        }
    }

    private fun RentalCarCardDTO.toCar(codes: RCCommonCodeDataDTO): RentalCarListViewData.Car {
        val cost = lowestRentalCost
        return RentalCarListViewData.Car(
            id = cost.car.id,
            modelCode = carModel.modelCode,
            filterData = RentalCarListViewData.Car.FilterData(
                classCode = carModel.classCode,
                category = carModel.category,
                price = cost.salePrice,
                years = carModel.yearList,
                rate = cost.agency.reviewSummary.rateAvg,
                fuels = carModel.fuel,
                makers = carModel.maker,
                options = carModel.optionList,
            ),
            carTitleContentsViewData = carModel.toRentalItem(cancellationDate = null),
            carContentsViewData = cost.toRentalCostCard(appContext, codes),
            compareItemsCount = rentalCosts.size,
        )
    }

    @AssistedFactory
    interface Factory {
        fun create(areaId: Long, requiredData: RequiredRentalCarDateData): CarListViewModel
    }
}

/** A car passes when, for every filter type chosen, it matches one of that type's cells. */
private fun RentalCarListViewData.Car.FilterData.matches(filters: List<CarListFilterCell>): Boolean =
    filters.groupBy { it.type }.all { (type, cells) ->
        cells.any { cell ->
            when (type) {
                CarListFilterCell.FilterType.CAR_MODEL -> classCode == cell.code
                CarListFilterCell.FilterType.MAKER -> makers == cell.code
                CarListFilterCell.FilterType.FUEL -> fuels == cell.code
                CarListFilterCell.FilterType.YEAR -> cell.code in years
                CarListFilterCell.FilterType.OPTION -> cell.code in options
                CarListFilterCell.FilterType.PRICE -> cell.code.toIntOrNull()?.let { price <= it } ?: true
                CarListFilterCell.FilterType.RATE -> cell.code.toDoubleOrNull()?.let { rate >= it } ?: true
                CarListFilterCell.FilterType.RESET -> true
            }
        }
    }

private fun List<RentalCarAreaDTO>.findTitle(areaId: Long): String? {
    for (area in this) {
        if (area.id == areaId) return area.title
        area.children.findTitle(areaId)?.let { return it }
    }
    return null
}
