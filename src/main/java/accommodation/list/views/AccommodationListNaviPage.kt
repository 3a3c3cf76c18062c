/*
 * Renders an accommodation search result screen: a collapsing header with the search summary,
 * classification tabs and active filter chips, a pinned sort and layout bar, floating map and
 * filter buttons, a refresh snackbar, a loading indicator and a modal for changing the search.
 * Every data value comes from the view model's observable fields through collectAsState, so any
 * change there recomposes the screen. A few values are derived and remembered locally. Most user
 * actions go out through callbacks, but the filter chip row writes straight back into the view
 * model's filter fields. The card layout and the modal's visibility are local state that survives
 * recreation.
 */
package accommodation.list.views

import accommodation.floatingbutton.AccommodationFloatingButton
import accommodation.list.component.ListOptionBar
import accommodation.list.component.SearchInfoBar
import accommodation.list.component.SelectedFilterRow
import accommodation.list.content.AccommodationListContent
import accommodation.list.modal.ModalByChangeSearchInfo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.accommodation.filter.AccommodationSearchViewModel
import app.booking.model.CardSize
import app.res2.StringResources
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag
import app.ui.components.LoadingIndicator
import app.ui.components.TabRow
import app.ui.edgetoedge.SizeClass
import app.ui.mapload.RefreshSnackBar
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import toolbar.ToolbarView

/**
 * Navigation-level screen entry. The expanded flag controls only whether the refresh snackbar is
 * shown, and devicePosture sets only the initial card layout and is passed on to the list content.
 */
@Composable
fun AccommodationListNaviPage(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    expanded:Boolean,
    accommodationsViewModel: AccommodationSearchViewModel,
    onFinish:()->Unit,
    handleLink: (url: String) -> Unit,
    onClickDestination: (url: String) -> Unit,
    onClickCalendar: (destination: AccommodationDestinationData, checkIn: LocalDate, checkOut: LocalDate) -> Unit,
    onClickGuest: (destination: AccommodationDestinationData, adultCount: Int, childAges: List<Int>) -> Unit,
    onClickSearch: (destination: AccommodationDestinationData, checkIn: LocalDate, checkOut: LocalDate, adultCount: Int, childAges: List<Int>) -> Unit,
    onClickSelectedClassification:(id:Long?)->Unit,
    onChangeSortType:(index:Int)->Unit,
    onClickAccommodation:(url:String)->Unit,
    onClickRefresh:()->Unit,
    onClickCancelRefresh:()->Unit,
    onClickMap: () -> Unit,
    onCLickFilter:()->Unit
) {
    val context = LocalContext.current
    // One scroll state is shared by the floating button and the list content, so the button can
    // react to the same scroll position the list uses.
    val listState = rememberLazyListState()

    // Each collectAsState subscribes for the lifetime of this composition, and a new emission from
    // any of these fields recomposes the readers below.
    val destination by accommodationsViewModel.destination.collectAsState()
    val checkInDate by accommodationsViewModel.checkInDate.collectAsState()
    val checkOutDate by accommodationsViewModel.checkOutDate.collectAsState()
    val adultCount by accommodationsViewModel.adultCount.collectAsState()
    val childAges by accommodationsViewModel.childAges.collectAsState()
    val sortType by accommodationsViewModel.sortType.collectAsState()
    val selectedClassificationId by accommodationsViewModel.selectedClassificationId.collectAsState()
    val isLoading by accommodationsViewModel.isLoading.collectAsState()
    val isEmptyResult by accommodationsViewModel.isEmptyResult.collectAsState()
    val isFloatingButtonEnabled by accommodationsViewModel.isFloatingButtonEnabled.collectAsState()
    val isFilterApplied by accommodationsViewModel.isFilterApplied.collectAsState()
    val searchTitle by accommodationsViewModel.searchTitle.collectAsState()
    val classifications by accommodationsViewModel.classifications.collectAsState()
    val selectedFilters by accommodationsViewModel.selectedFilters.collectAsState()
    val banners by accommodationsViewModel.banners.collectAsState()
    val accommodations by accommodationsViewModel.accommodations.collectAsState()
    val scrollKey by accommodationsViewModel.scrollKey.collectAsState()

    // Starts as Wide on Compact and Grid on Medium. The value has no remember keys, so a later
    // posture change does not reset it. Only the ListOptionBar callback changes it afterwards.
    var cardType by rememberSaveable {
        mutableStateOf(
            when (devicePosture) {
                SizeClass.Compact -> CardSize.Wide
                SizeClass.Medium -> CardSize.Grid
            }
        )
    }

    // Shown while there are results, or while a filter is applied even without results
    val isShowFloatingButton by rememberSaveable(isFloatingButtonEnabled, accommodations, isFilterApplied) {
        // For example, enabled with an empty list and a filter applied gives true, so the user can
        // still reach the filter. Enabled with a null list and no filter gives false. The value is
        // recomputed whenever any of the three keys changes.
        mutableStateOf(isFloatingButtonEnabled && (!accommodations.isNullOrEmpty() || isFilterApplied))
    }

    // The date pattern itself comes from a string resource. The guest count is adults plus the
    // number of child ages, so 2 adults with childAges [5, 8] shows 4. Destination is not a key
    // because the summary does not use it.
    val searchSummary by rememberSaveable(checkInDate, checkOutDate, adultCount, childAges) {
        val formatter = DateTimeFormatter.ofPattern(context.getString(StringResources.dateFormat))
        mutableStateOf(
            context.getString(
                StringRes.dateSummary,
                formatter.format(checkInDate),
                formatter.format(checkOutDate),
                adultCount + childAges.size
            )
        )
    }

    // Falls back to the first tab when there are no classifications
    val selectedClassificationIndex by rememberSaveable(selectedClassificationId, classifications) {
        // The index is looked up by id in the current list. indexOfFirst yields -1 when no entry
        // has the selected id, including when the id is null and no entry has a null id.
        mutableIntStateOf(classifications?.indexOfFirst { it.id == selectedClassificationId } ?: 0)
    }

    // Saveable, so an open modal stays open across recreation. Tapping the search bar sets it to
    // true and the modal's dismiss callback clears it.
    var isShowSearchModal by rememberSaveable { mutableStateOf(false) }

    // The scrollKey from the view model and the EnterAlways flag are passed to the scaffold
    // unchanged. The header slot collapses with scrolling, while the pinned header and floating
    // content are separate slots.
    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlag = ScrollFlag.EnterAlways,
        scrollKey = scrollKey,
        header = {
            Column(modifier = Modifier.fillMaxWidth()) {
                ToolbarView(
                    title = stringResource(StringRes.accommodationListTitle),
                    onClickBack = onFinish
                )
                // A null destination shows an empty name instead of hiding the bar.
                SearchInfoBar(
                    destinationName = destination?.destinationName ?: "",
                    searchSummary = searchSummary,
                    onClick = { isShowSearchModal = true }
                )
                Divider(color = AppTheme.colors.line.primary)
                // Tabs render only when classifications is non-null, with titles such as
                // "Hotel(12)". A tab click maps the index back through the same list, so the
                // callback receives the classification id, not the position.
                classifications?.let { list ->
                    TabRow(
                        selectedIndex = selectedClassificationIndex,
                        titles = list.map { it.name + "(" + it.count + ")" },
                        onClickTab = { index -> onClickSelectedClassification(list[index].id) }
                    )
                }
                // The chip actions mutate the view model fields directly instead of using
                // callbacks. Reset clears the classification, both price bounds and all four
                // filter lists. Each -= builds a new list without the first matching name and
                // assigns it, so the field sees a new value.
                SelectedFilterRow(
                    filters = selectedFilters,
                    onClickReset = {
                        accommodationsViewModel.selectedClassificationId.value = null
                        accommodationsViewModel.minPrice.value = null
                        accommodationsViewModel.maxPrice.value = null
                        accommodationsViewModel.amenityFilters.value = emptyList()
                        accommodationsViewModel.themeFilters.value = emptyList()
                        accommodationsViewModel.roomTypeFilters.value = emptyList()
                        accommodationsViewModel.benefitFilters.value = emptyList()
                    },
                    onRemovePrice = {
                        accommodationsViewModel.minPrice.value = null
                        accommodationsViewModel.maxPrice.value = null
                    },
                    onRemoveClassification = {
                        accommodationsViewModel.selectedClassificationId.value = null
                    },
                    onRemoveAmenity = { filterName ->
                        accommodationsViewModel.amenityFilters.value -= filterName
                    },
                    onRemoveTheme = { filterName ->
                        accommodationsViewModel.themeFilters.value -= filterName
                    },
                    onRemoveRoomType = { filterName ->
                        accommodationsViewModel.roomTypeFilters.value -= filterName
                    },
                    onRemoveBenefit = { filterName ->
                        accommodationsViewModel.benefitFilters.value -= filterName
                    }
                )
            }
        },
        pinnedHeader = {
            accommodations?.let { list ->
                ListOptionBar(
                    totalCount = list.size,
                    sortType = sortType,
                    cardType = cardType,
                    onChangeSortType = onChangeSortType,
                    onChangeCardType = { changedCardType -> cardType = changedCardType }
                )
            }
        },
        floatingContent = {
            if (isShowFloatingButton) {
                // Drawn with 30dp bottom padding at bottom center. It receives the shared list
                // state and the filter-applied flag along with the map and filter callbacks.
                AccommodationFloatingButton(
                    modifier = Modifier
                        .padding(bottom = 30.dp)
                        .align(Alignment.BottomCenter),
                    listState = listState,
                    isFilterApplied = isFilterApplied,
                    onClickMap = onClickMap,
                    onClickFilter = onCLickFilter
                )
            }
            if (expanded) {
                // Its visibility depends only on the expanded parameter, not on view model state.
                // Refresh and cancel are forwarded to the caller.
                RefreshSnackBar(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp),
                    message = stringResource(StringRes.refreshMessage),
                    buttonText = stringResource(StringRes.refreshButton),
                    onClickRefresh = onClickRefresh,
                    onClickCancel = onClickCancelRefresh
                )
            }
        },
        loadingContent = {
            if (!isEmptyResult) {
                // An empty result suppresses the indicator completely. Otherwise isLoading decides
                // its state.
                LoadingIndicator(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    isLoading = isLoading
                )
            }
        },
        modalContent = {
            destination?.let { data ->
                if (isShowSearchModal) {
                    // Appears only when the flag is set and a destination exists, so with a null
                    // destination the flag has no visible effect. It receives the current search
                    // values and forwards each edit to the caller's callbacks.
                    ModalByChangeSearchInfo(
                        title = searchTitle,
                        destination = data,
                        checkInDate = checkInDate,
                        checkOutDate = checkOutDate,
                        adultCount = adultCount,
                        childAges = childAges,
                        onClickDestination = onClickDestination,
                        onClickCalendar = onClickCalendar,
                        onClickGuest = onClickGuest,
                        onClickSearch = onClickSearch,
                        onDismiss = { isShowSearchModal = false }
                    )
                }
            }
        }
    ) {
        // The body receives the local card layout and the shared scroll state, together with the
        // banners and results collected above.
        AccommodationListContent(
            devicePosture = devicePosture,
            listState = listState,
            isEmptyResult = isEmptyResult,
            cardType = cardType,
            banners = banners,
            accommodations = accommodations,
            handleLink = handleLink,
            onClickAccommodation = onClickAccommodation
        )
    }
}
