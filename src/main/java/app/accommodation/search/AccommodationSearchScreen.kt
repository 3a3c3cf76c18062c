/*
 * Renders a destination search screen with a toolbar, a search bar, an optional three-tab filter
 * and a content area that lists areas and paged accommodation results. Two string states are kept.
 * One tracks the text as it is typed, and the other holds the keyword committed on search; only
 * the committed keyword drives paging. Committing a non-empty keyword builds a new pager whose
 * source is made from the view model's repository and service code, while an empty keyword yields
 * no pager and null items. Picking an area or an accommodation hands it back through the matching
 * callback and then calls onFinish.
 */
package app.accommodation.search

import accommodation2.AccommodationDestinationSearch
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.accommodation.destination.DestinationViewModel
import app.res3.StringRes
import app.searchbar.searchBarView
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import app.ui.components.TabRowView as TabRow
import accommodation.search.views.AccommodationSearchContent
import accommodation.search.model.AccommodationListItem
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import paging.createPager
import toolbar.ToolbarView

/**
 * The default view model is created through its assisted factory with serviceCode. The paging
 * request reads the service code back from the view model, while the content receives the
 * serviceCode parameter directly.
 */
@Composable
fun AccommodationSearchScreen(
    modifier: Modifier = Modifier,
    serviceCode: String,
    initKeyword: String,
    viewModel: DestinationViewModel = hiltViewModel<DestinationViewModel, DestinationViewModel.Factory>(
        creationCallback = { createAccommodationViewModel(serviceCode, it) }
    ),
    onFinish: () -> Unit,
    setResultByArea: (AccommodationDestinationData.Areas) -> Unit,
    setResultByAccommodation: (AccommodationDestinationData.Accommodation) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // Committed keyword: it starts as initKeyword and changes only in onSearch, and it keys both
    // the filter tab state and the pager below.
    val state = retain { createSearchTextState(initKeyword) }
    // Live search-bar text, updated on every keystroke by onTextChanged; editing it alone never
    // starts a new search.
    val search = retain { createSearchKeywordState(initKeyword) }
    val focusRequester = remember { FocusRequester() }
    // Keyed on the committed keyword, so each new search recreates this state and returns the tabs
    // to All.
    val filterType = retain(readSearchKeyword(state)) { createFilterTypeState() }

    val currentServiceName = viewModel.serviceName.collectAsState()
    val areaList = viewModel.areaList.collectAsState()

    // Rebuilt only when the committed keyword changes; for example, an empty initKeyword gives
    // null here, so neither results nor the tab row appear until a non-empty keyword is submitted.
    val searchRequest = remember(readSearchKeyword(state)) {
        if (readSearchKeyword(state).isEmpty()) {
            null
        } else {
            // The lambda reads the keyword each time it is invoked, which matches this block's key
            // because the block is recreated on every keyword change.
            val accommodationPaging = createPager { buildSearchRequest(viewModel, state) }
            accommodationPaging
        }
    }

    // Null whenever there is no committed keyword, and the content then receives null as its
    // items.
    val accommodations = searchRequest?.flow?.collectAsLazyPagingItems()

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringRes.searchTitle),
                onBackClick = onFinish
            )
            searchBarView(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 20.dp),
                text = readSearchText(search),
                hint = readDestinationName(currentServiceName),
                focusRequester = focusRequester,
                onClick = { focusRequester.requestFocus() },
                onSearch = {
                    // Commit the typed text as the active search keyword
                    setSearchKeyword(state, readSearchText(search))
                    keyboardController?.hide()
                },
                onTextChanged = {
                    writeSearchText(search, it)
                }
            )

            HorizontalDivider(color = AppTheme.semanticColors.line.divider)

            if (accommodations != null && accommodations.itemCount > 0) {
                // Reached only when a pager exists and has loaded at least one item, so an empty
                // result shows no tabs.
                val tabType = readFilterType(filterType)
                // This order must match the titles list below: All is 0, Area is 1 and
                // Accommodation is 2.
                val tabTypeIndex = when (tabType) {
                    AccommodationSearchType.All -> 0
                    AccommodationSearchType.Area -> 1
                    AccommodationSearchType.Accommodation -> 2
                }
                TabRow(
                    selectedTabIndex = tabTypeIndex,
                    titles = listOf(
                        stringResource(StringRes.tabAll),
                        stringResource(StringRes.tabArea),
                        stringResource(StringRes.tabAccommodation)
                    ),
                    onClick = {
                        writeFilterType(
                            filterType,
                            when (it) {
                                // Inverse of the mapping above; any index other than 1 or 2 falls
                                // back to All.
                                1 -> AccommodationSearchType.Area
                                2 -> AccommodationSearchType.Accommodation
                                else -> AccommodationSearchType.All
                            }
                        )
                    }
                )
            }
        },
        content = {
            AccommodationSearchContent(
                serviceCode = serviceCode,
                accommodationSearchType = readFilterType(filterType),
                areas = readDestinationList(areaList),
                items = accommodations,
                onClickArea = {
                    setResultByArea(it)
                    onFinish()
                },
                onClickAccommodation = {
                    setResultByAccommodation(it)
                    onFinish()
                }
            )
        }
    )
}

/**
 * Creation callback for hiltViewModel that passes serviceCode to the assisted factory, so the view
 * model is built for that service.
 */
private fun createAccommodationViewModel(
    serviceCode: String,
    factory: DestinationViewModel.Factory
): DestinationViewModel {
    return factory.create(serviceCode)
}

/**
 * Every new filter state starts on All, which is also the tab a keyword change resets to.
 */
private fun createFilterTypeState(): MutableState<AccommodationSearchType> {
    return mutableStateOf(AccommodationSearchType.All)
}

private fun readFilterType(state: MutableState<AccommodationSearchType>): AccommodationSearchType {
    return getFilterType(state)
}

private fun writeFilterType(
    state: MutableState<AccommodationSearchType>,
    type: AccommodationSearchType
) {
    setFilterType(state, type)
}

private fun readDestinationName(state: State<String>): String {
    return getDestinationName(state)
}

private fun readDestinationList(
    state: State<List<AccommodationListItem>>
): List<AccommodationListItem.AreaListItem> {
    return getDestinationList(state)
}

/**
 * Combines the view model's repository and service code with the committed keyword read at call
 * time, so each invocation uses whatever keyword is current.
 */
private fun buildSearchRequest(
    viewModel: DestinationViewModel,
    state: MutableState<String>
): AccommodationDestinationSearch {
    return AccommodationDestinationSearch(
        accommodationRepository = viewModel.accommodationRepository,
        serviceCode = viewModel.serviceCode,
        keyword = readSearchKeyword(state)
    )
}

/**
 * Backs the committed keyword; starting it at initKeyword means a screen opened with a non-empty
 * keyword searches at once.
 */
private fun createSearchTextState(initKeyword: String): MutableState<String> {
    return mutableStateOf(initKeyword)
}

private fun readSearchKeyword(state: MutableState<String>): String {
    return getSearchText(state)
}

private fun writeSearchKeyword(state: MutableState<String>, value: String) {
    setSearchText(state, value)
}

/**
 * Backs the typed text; starting it at initKeyword shows the active keyword in the bar on first
 * display.
 */
private fun createSearchKeywordState(initKeyword: String): MutableState<String> {
    return mutableStateOf(initKeyword)
}

private fun getSearchText(state: MutableState<String>): String {
    return state.value
}

private fun setSearchText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getFilterType(
    state: MutableState<AccommodationSearchType>
): AccommodationSearchType {
    return state.value
}

private fun setFilterType(
    state: MutableState<AccommodationSearchType>,
    type: AccommodationSearchType
) {
    state.value = type
}

private fun getDestinationName(state: State<String>): String {
    return state.value
}

private fun getDestinationList(
    state: State<List<AccommodationListItem>>
): List<AccommodationListItem.AreaListItem> {
    // Drops every non-area entry, so a list of two areas and one accommodation yields just the two
    // areas.
    return state.value.filterIsInstance<AccommodationListItem.AreaListItem>()
}

/**
 * Commits a keyword: writing this state changes the keys of the remember and retain calls in the
 * screen, which rebuilds the pager and resets the tab.
 */
private fun setSearchKeyword(state: MutableState<String>, value: String) {
    writeSearchKeyword(state, value)
}

private fun readSearchText(state: MutableState<String>): String {
    return getSearchText(state)
}

private fun writeSearchText(state: MutableState<String>, value: String) {
    setSearchText(state, value)
}
