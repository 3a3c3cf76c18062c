/*
 * Collects six flows from CarListViewModel (search, results, loading flag, chosen filters and two
 * option lists) and feeds them to RentalCarListNaviPage. Local saveable state holds a scroll-reset
 * counter and two flags, one for the car model sheet and one for the maker sheet. Each sheet is a
 * FilterOptionSheet whose pick returns to the view model as selectFilter, or as clearFilter for
 * "all". Navigation callbacks receive the area and dates of the current search, not the screen's
 * parameters, so they follow any new search.
 */
package carlist

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.carlist.CarListFilterCell
import app.resources.R
import app.ui.components.ModalBottomView
import java.time.LocalDateTime
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import rentalcar.list.navi.RentalCarListNaviPage
import rentalcar.list.viewmodel.CarListViewModel
import sortoption.ReviewSortOptionList

/**
 * The rental car list of one area and period. The search, sort and filter choices stay in
 * [CarListViewModel]; leaving the list (agency, map, price comparison, car detail, new area or
 * dates) goes through the callbacks, which the activity turns into screens.
 */
@Composable
fun RentalCarListNavigationScreen(
    modifier: Modifier = Modifier,
    areaId: Long,
    requiredData: RequiredRentalCarDateData,
    viewModel: CarListViewModel = hiltViewModel<CarListViewModel, CarListViewModel.Factory>(
        creationCallback = { factory -> factory.create(areaId, requiredData) }
    ),
    onBackClick: () -> Unit,
    onRentalCarListAreaRentalCarAgencyMapClick: (Long, RequiredRentalCarDateData) -> Unit,
    onRentalCarListMenuAreaMoveClick: (ActivityResultLauncher<Intent>, Long) -> Unit,
    onRentalCarListMenuDateMoveClick: (ActivityResultLauncher<Intent>, LocalDateTime, LocalDateTime) -> Unit,
    onRentalCarListAreaRentalCarAgencyClick: (Long, RequiredRentalCarDateData) -> Unit,
    onRentalCarListAreaRentalCarAgencyComparePricesClick: (Long, String, RequiredRentalCarDateData) -> Unit,
    onRentalCarListAreaRentalCarClick: (Long, Long, RequiredRentalCarDateData) -> Unit,
) {
    // search holds the current area and dates. The areaId and requiredData parameters only seed
    // the view model when it is created.
    val search by viewModel.search.collectAsState()
    val viewData by viewModel.viewData.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val selectedFilters by viewModel.selectedFilters.collectAsState()
    val carModelOptions by viewModel.carModelOptions.collectAsState()
    // These are the choices the two filter sheets offer.
    val makerOptions by viewModel.makerOptions.collectAsState()

    // Bumped by the page whenever it scrolls the list back to the top, so the header expands too
    var scrollResetCount by rememberSaveable { mutableIntStateOf(0) }
    // Saveable, so an open sheet stays open across a configuration change.
    var showCarModelSheet by rememberSaveable { mutableStateOf(false) }
    var showMakerSheet by rememberSaveable { mutableStateOf(false) }

    // The reset chip leads the chips while any filter is chosen
    val resetCell = CarListFilterCell(
        CarListFilterCell.FilterType.RESET,
        "",
        stringResource(R.string.rental_car_list_filter_reset)
    )
    // For example, two selected filters give three cells: the reset chip followed by those two.
    val filterCells = if (selectedFilters.isEmpty()) emptyList() else listOf(resetCell) + selectedFilters

    // hasFilter is true only when a CAR_MODEL filter is chosen, and hasSort is true for any other
    // type, such as MAKER. scrollResetKey changes with the area, either date or the counter.
    // onClickCar receives (carId, agencyId) but calls the outer callback with agencyId first.
    RentalCarListNaviPage(
        modifier = modifier,
        viewData = viewData,
        areaId = search.areaId,
        areaTitle = search.areaTitle,
        requiredData = search.requiredData,
        listOfSelectedFilterCells = filterCells,
        hasFilter = selectedFilters.any { it.type == CarListFilterCell.FilterType.CAR_MODEL },
        hasSort = selectedFilters.any { it.type != CarListFilterCell.FilterType.CAR_MODEL },
        scrollResetKey = "${search.areaId}_${search.requiredData.startDateTime}_${search.requiredData.endDateTime}_$scrollResetCount",
        isLoading = isLoading,
        onFinish = onBackClick,
        resetScroll = { scrollResetCount++ },
        onClickRemoveFilterCell = viewModel::removeFilter,
        onClickCarModelFilterButton = { showCarModelSheet = true },
        onClickMapButton = { onRentalCarListAreaRentalCarAgencyMapClick(search.areaId, search.requiredData) },
        onClickFilterButton = { showMakerSheet = true },
        onChooseArea = onRentalCarListMenuAreaMoveClick,
        onChooseDate = onRentalCarListMenuDateMoveClick,
        onClickAgency = onRentalCarListAreaRentalCarAgencyClick,
        onClickComparePrice = { modelCode ->
            onRentalCarListAreaRentalCarAgencyComparePricesClick(search.areaId, modelCode, search.requiredData)
        },
        onClickCar = { carId, agencyId ->
            onRentalCarListAreaRentalCarClick(agencyId, carId, search.requiredData)
        },
        onClickSearch = { searchedAreaId, searchedAreaTitle, searchedRequiredData ->
            viewModel.search(searchedAreaId, searchedAreaTitle, searchedRequiredData)
        },
        onClickSort = viewModel::sort,
        onClickRefresh = viewModel::refresh,
    )

    // The sheet exists only while its flag is set. It preselects the first chosen CAR_MODEL
    // filter.
    if (showCarModelSheet) {
        // A null pick ("all") clears the car model filter. Any other pick selects that cell.
        FilterOptionSheet(
            title = stringResource(R.string.rental_car_list_car_model_title),
            options = carModelOptions,
            selected = selectedFilters.firstOrNull { it.type == CarListFilterCell.FilterType.CAR_MODEL },
            onSelect = { cell ->
                if (cell == null) viewModel.clearFilter(CarListFilterCell.FilterType.CAR_MODEL) else viewModel.selectFilter(cell)
            },
            onDismiss = { showCarModelSheet = false }
        )
    }
    // This works the same way as the car model sheet, but for MAKER filters.
    if (showMakerSheet) {
        FilterOptionSheet(
            title = stringResource(R.string.rental_car_list_filter_title),
            options = makerOptions,
            selected = selectedFilters.firstOrNull { it.type == CarListFilterCell.FilterType.MAKER },
            onSelect = { cell ->
                if (cell == null) viewModel.clearFilter(CarListFilterCell.FilterType.MAKER) else viewModel.selectFilter(cell)
            },
            onDismiss = { showMakerSheet = false }
        )
    }
}

/**
 * One choice among [options], with "all" first; choosing "all" gives null.
 */
@Composable
private fun FilterOptionSheet(
    title: String,
    options: List<CarListFilterCell>,
    selected: CarListFilterCell?,
    onSelect: (CarListFilterCell?) -> Unit,
    onDismiss: () -> Unit,
) {
    // One scroll state is handed to both the sheet and the option list.
    val sheetScrollState = rememberScrollState()
    // "All" takes index 0, so options[i] appears at label i + 1.
    val labels = listOf(stringResource(R.string.rental_car_list_filter_all)) + options.map { it.name }
    // selectedIndex is indexOf(selected) + 1. No selection gives -1 + 1 = 0, which highlights
    // "all". A tap on index 0 gives getOrNull(-1), which is null, and a tap on index 2 gives
    // options[1]. After passing the pick on, the list closes the sheet and clears the caller's
    // flag.
    ModalBottomView(
        scrollState = sheetScrollState,
        title = title,
        showDragHandle = true,
        onDismissRequest = onDismiss,
    ) { closeSheet ->
        ReviewSortOptionList(
            scrollState = sheetScrollState,
            options = labels,
            selectedIndex = options.indexOf(selected) + 1,
            onSelect = { index ->
                onSelect(options.getOrNull(index - 1))
                closeSheet()
                onDismiss()
            },
        )
    }
}
