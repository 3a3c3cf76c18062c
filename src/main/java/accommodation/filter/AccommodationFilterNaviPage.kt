/*
 * Builds the accommodation filter screen: it reads the search view model's flows, copies the
 * committed filter values into local editable state, and shows them in a scaffold with a toolbar
 * on top, reset and apply buttons at the bottom, and the filter content in the body. Edits from
 * the content view change only the local state. The apply button is the only path that hands all
 * six values back through onChangeFilter, and reset clears the local values without sending
 * anything. The two button-enabled flags are recomputed from the local values on every edit.
 */
package accommodation.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.accommodation.filter.AccommodationSearchViewModel
import app.res2.DrawableResources
import app.res3.StringRes
import app.ui.collapse.WaugLayoutScaffold
import accommodation.filter.view.AccommodationFilterContentView
import accommodation.filter.contents.AccommodationFilterButtonView
import toolbar.ToolbarView
import java.time.temporal.ChronoUnit

/**
 * [AccommodationFilterNaviPage]는 '숙소 필터 화면'의 메인 레이아웃 View 입니다.
 *
 * 상단 툴바, 하단 버튼 영역, 필터 콘텐츠를 Scaffold 형태로 구성합니다.
 */
@Composable
fun AccommodationFilterNaviPage(
    modifier: Modifier = Modifier,
    accommodationsViewModel: AccommodationSearchViewModel,
    onClickNaviIcon: () -> Unit,
    onChangeFilter: (
        startPrice: Double?,
        endPrice: Double?,
        keywords: List<String>,
        regions: List<String>,
        options: List<String>,
        amenities: List<String>
    ) -> Unit
) {
    // ===== 1) ViewModel 값 Collect =====
    val checkInDate by accommodationsViewModel.checkInDate.collectAsState()
    val checkOutDate by accommodationsViewModel.checkOutDate.collectAsState()
    val selectedKeyword by accommodationsViewModel.destinationTitle.collectAsState()
    val selectedLocation by accommodationsViewModel.destinationCode.collectAsState()
    val locationList by accommodationsViewModel.destinationAreas.collectAsState()
    val selectedCity by accommodationsViewModel.selectedAreaTitle.collectAsState()
    val placeTitle by accommodationsViewModel.destinationSummary.collectAsState()
    val placeSummary by accommodationsViewModel.destinationDetail.collectAsState()
    // selectedRegion and selectedSubRegion seed the local startingPrice and endingPrice below, so
    // whatever these flows emit becomes the initial lower and upper price bounds.
    val selectedOptions by accommodationsViewModel.selectedRegion.collectAsState()
    val selectedAreas by accommodationsViewModel.selectedSubRegion.collectAsState()
    // These four flows seed the four local selection lists below, and each list is compared with
    // its source to decide whether apply is enabled.
    val selectedSpecialOffers by accommodationsViewModel.tagFilters.collectAsState()
    val travelRegionList by accommodationsViewModel.priceFilters.collectAsState()
    val userRatings by accommodationsViewModel.ratingFilters.collectAsState()
    val serviceCatalogList by accommodationsViewModel.amenityFilters.collectAsState()

    // ===== 2) 숙박 일수 =====
    val daysCount by retain(checkInDate, checkOutDate) {
        // Counts whole calendar days between the dates, for example check-in on the 10th and
        // check-out on the 13th gives 3; it is recomputed only when either date emits.
        mutableLongStateOf(ChronoUnit.DAYS.between(checkInDate, checkOutDate))
    }

    // ===== 3) 필터 선택 상태 =====
    var startingPrice by retain(selectedOptions) { mutableStateOf(selectedOptions) }
    // Each local value is keyed on its flow value, so a new emission from the view model replaces
    // any edit that was not yet applied.
    var endingPrice by retain(selectedAreas) { mutableStateOf(selectedAreas) }

    var selectedRegionList by retain(selectedSpecialOffers) { mutableStateOf(selectedSpecialOffers) }
    var selectedTypes by retain(travelRegionList) { mutableStateOf(travelRegionList) }
    var selectedFacilities by retain(userRatings) { mutableStateOf(userRatings) }
    var selectedBrands by retain(serviceCatalogList) { mutableStateOf(serviceCatalogList) }

    // Drives resetEnabled: true when a price bound is set and differs from its default comparison
    // value (selectedKeyword for the start, selectedLocation for the end), or when any selection
    // list is non-empty.
    val isFilterExpanded by retain(
        startingPrice,
        endingPrice,
        selectedRegionList,
        selectedTypes,
        selectedFacilities,
        selectedBrands
    ) {
        // Example: startingPrice null, endingPrice null and all lists empty gives false, so reset
        // stays disabled; choosing one region makes it true.
        mutableStateOf(
            (startingPrice != null && startingPrice != selectedKeyword) ||
                    (endingPrice != null && endingPrice != selectedLocation) ||

                    (selectedRegionList.isNotEmpty()) ||
                    (selectedTypes.isNotEmpty()) ||
                    (selectedFacilities.isNotEmpty()) ||
                    (selectedBrands.isNotEmpty())

        )
    }

    // Drives adaptEnabled: true as soon as any local value differs from the value it was seeded
    // from, so apply stays disabled until the user changes something.
    val isSortExpanded by retain(
        startingPrice,
        endingPrice,
        selectedRegionList,
        selectedTypes,
        selectedFacilities,
        selectedBrands
    ) {
        // Lists are compared with structural equality, so picking and then unpicking the same item
        // turns the flag back to false.
        mutableStateOf(
            (startingPrice != selectedOptions) ||
                    (endingPrice != selectedAreas) ||
                    (selectedRegionList != selectedSpecialOffers) ||
                    (selectedTypes != travelRegionList) ||
                    (selectedFacilities != userRatings) ||
                    (selectedBrands != serviceCatalogList)
        )
    }

    // Holds the height reported by the bottom button view through onHeightChange, which is passed
    // into the content view as minRating.
    val distanceState = retain { mutableStateOf(0.dp) }

    // onClickReset only clears the local state, so the screen's filters stay in effect until apply
    // is pressed afterwards.
    WaugLayoutScaffold(
        mainModifier = modifier,
        topToBottomContent = {
            ToolbarView(
                subTitle = stringResource(StringRes.filterTitle),
                navigationIcon = DrawableResources.backIcon,
                onClickNavigationIcon = onClickNaviIcon,
            )
        },
        bottomContent = {
            AccommodationFilterButtonView(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                resetEnabled = isFilterExpanded,
                adaptEnabled = isSortExpanded,
                onHeightChange = { newDistance ->
                    distanceState.value = newDistance
                },
                onClickReset = {
                    startingPrice = null
                    endingPrice = null

                    selectedRegionList = emptyList()
                    selectedTypes = emptyList()
                    selectedFacilities = emptyList()
                    selectedBrands = emptyList()
                },
                onClickAdapt = {
                    onChangeFilter(
                        startingPrice,
                        endingPrice,
                        selectedRegionList,
                        selectedTypes,
                        selectedFacilities,
                        selectedBrands
                    )
                }
            )
        }
    ) {
        // onChangeAll maps sentinel values to null: a minPrice equal to selectedLocation and a
        // maxPrice of 0.0 both become null. For example, (selectedLocation, 0.0) clears both
        // bounds, which keeps them from counting toward resetEnabled.
        AccommodationFilterContentView(
            minRating = distanceState.value,
            daysCount = daysCount,
            originTitle = selectedKeyword,
            originSubTitle = selectedLocation,
            priceRegionsData = locationList,
            priceTypesData = selectedCity,
            selectedOriginTitle = placeTitle,
            selectedOriginSubTitle = placeSummary,
            startingPrice = startingPrice,
            endingPrice = endingPrice,
            selectedRegionList = selectedRegionList,
            selectedTypes = selectedTypes,
            selectedFacilities = selectedFacilities,
            selectedBrands = selectedBrands,
            // 이벤트 콜백
            onChangeAll = { minPrice, maxPrice ->
                startingPrice = if (minPrice == selectedLocation) null else minPrice
                endingPrice = if (maxPrice == 0.0) null else maxPrice
            },
            onClickChangeRegion = { regions ->
                selectedRegionList = regions
            },
            onClickChangeType = { types ->
                selectedTypes = types
            },
            onClickChangeFacility = { facilities ->
                selectedFacilities = facilities
            },
            onClickChangeBrand = { brands ->
                selectedBrands = brands
            }
        )
    }
}
