/*
 * Builds the search screen in Compose. It collects state from the search, review-count and
 * recent-activity view models and lays it out in a collapsing-toolbar scaffold: a search toolbar,
 * category tabs, area and sort filters, a floating area-filter button, a recent-activities
 * overlay, and a body chosen by the search state. User actions either write directly into the view
 * model's mutable state flows (category, area ids, sort option) or call its search methods, and
 * navigation is left to the caller's lambdas. Area filtering goes out through an activity result
 * and comes back as parsed area ids.
 */
package feature.search

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel as composeViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.activities.search.ActivitiesSearchViewModel
import app.designsystem.R
import app.recent.RecentActivityViewModel
import app.ui.fab.AnimatedMultiFab as RecentActivitiesView
import app.reviewcount.ReviewCountViewModel
import app.search.parameter.SearchScreenParameter
import app.search.toolbar.SearchToolbarView
import app.search3.SearchFilter
import app.search3.SearchState
import app.tracking.SearchTracker
import model.CardSize
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag
import app.ui.edgetoedge.LaunchedEffectOnce
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.utils.BindLifecycle
import app.search.compose.InitSearchView
import search.views.SearchAreaFilterFloatingButton
import search.views.SearchedAreaFilterCellsView
import search.views.SearchedCategoriesTabs
import search.views.SearchedContentView
import search.views.SearchedSortView
import kotlinx.coroutines.launch

/**
 * The default search view model comes from a Hilt assisted factory that receives `parameter`, so
 * the initial keyword or filters passed by the caller reach the view model before anything is
 * collected.
 */
@Composable
fun SearchScreen(
    modifier: Modifier = Modifier,
    parameter: SearchScreenParameter?,
    reviewCountViewModel: ReviewCountViewModel = composeViewModel(),
    viewModel: ActivitiesSearchViewModel =
        hiltViewModel<ActivitiesSearchViewModel, ActivitiesSearchViewModel.Factory>(
            creationCallback = { factory -> factory.create(parameter) }
        ),
    recentViewModel: RecentActivityViewModel = composeViewModel(),
    onFinish: () -> Unit,
    onClickCart: () -> Unit,
    onClickWelriVia: () -> Unit,
    onClickArea: (areaId: Long) -> Unit,
    onClickActivity: (activityId: Long) -> Unit,
    onClickAreaFilter: (
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        areaOptions: List<SearchFilter.Country>,
        selectedAreaIds: List<Long>?,
    ) -> Unit,
    onClickRecentlyActivities: () -> Unit,
) {
    // The keyboard controller can be null, which is why the event collector below calls it with a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val windowSize = rememberDevicePosture()
    val scope = rememberCoroutineScope()
    // One grid state is shared by the result grid, the floating area-filter button and the
    // scroll-to-top reaction to view model messages.
    val listState = rememberLazyGridState()
    val focusRequester = remember { FocusRequester() }
    val cartCount by reviewCountViewModel.count.collectAsState()

    val keywordFieldValue by viewModel.keywordFlow.collectAsState()
    val selectedCategory by viewModel.selectedCategory.collectAsState()
    val selectedChildCategories by viewModel.selectedChildCategories.collectAsState()
    val categoryFilters by viewModel.categoryFilters.collectAsState()
    val selectedAreaIds by viewModel.selectedAreaIds.collectAsState()
    val sortOption by viewModel.sortOption.collectAsState()
    val title by viewModel.title.collectAsState()
    val searchLogParams by viewModel.searchLogParams.collectAsState()
    val selectedArea by viewModel.selectedArea.collectAsState()
    // These two use `initial = null` because they are plain flows rather than state flows, so they
    // stay null until the first emission; the sort view stays hidden until a count arrives.
    val totalCount by viewModel.totalCount.collectAsState(initial = null)
    val suggestions by viewModel.suggestions.collectAsState(initial = null)
    val showAreaFilterButton by viewModel.showAreaFilterButton.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val areaOptions by viewModel.areaOptions.collectAsState()
    val sortOptions by viewModel.sortOptions.collectAsState()
    val searchState by viewModel.searchState.collectAsState()
    val pagingItems = viewModel.searchResults.collectAsLazyPagingItems()
    val recentActivities by recentViewModel.activities.collectAsState()
    val hasManyItems by recentViewModel.hasManyItems.collectAsState()

    // The value is keyed on the view model's keyword, so each new keyword from the view model
    // replaces the local text. Between such emissions, user edits live only here and survive
    // recreation through `TextFieldValue.Saver`; a null keyword starts as an empty field.
    var searchQuery by rememberSaveable(keywordFieldValue, stateSaver = TextFieldValue.Saver) {
        mutableStateOf(keywordFieldValue ?: TextFieldValue(""))
    }
    // The card layout starts as Grid and is saved across recreation. Only the sort view changes
    // it, and it never reaches the view model.
    var cardType by rememberSaveable { mutableStateOf(CardSize.Grid) }

    // The area filter screen returns the chosen area ids as a comma-separated extra.
    val areaFilterLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // A cancelled result or a result without data leaves the current selection untouched.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // For example, "3,17" becomes [3, 17]. A missing extra, or any piece that `toLong`
            // rejects, makes the whole selection null instead of keeping the parsed ids.
            viewModel.selectedAreaIds.value = runCatching {
                data.getStringExtra("selectedAreaIds")?.split(",")?.map { it.toLong() }?.toMutableList()
            }.getOrNull()
        }
    }

    // The cart count is reloaded on every resume, not just on first composition. Other lifecycle
    // events are ignored.
    BindLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> reviewCountViewModel.loadCount()
            else -> Unit
        }
    }

    // Both collectors start when the screen enters composition and are cancelled when it leaves.
    LaunchedEffect(Unit) {
        launch {
            // The content of each event is ignored; any event only hides the keyboard.
            viewModel.events.collect {
                keyboardController?.hide()
            }
        }
        launch {
            // Each message scrolls the grid back to the first item. The scroll is launched in the
            // composition scope, so the message collector is not suspended while it runs.
            viewModel.messages.collect {
                scope.launch {
                    listState.scrollToItem(0)
                }
            }
        }
    }

    LaunchedEffectOnce(Unit) {
        // Focus is requested only when the caller passed no keyword (null or empty).
        // `requestFocus` throws if the requester is not yet attached to a composed node, which is
        // why the call is wrapped in `runCatching`. The initial search is then submitted whether
        // or not a keyword exists.
        if (parameter?.keyword.isNullOrEmpty()) runCatching { focusRequester.requestFocus() }
        viewModel.onSearchSubmitted()
        recentViewModel.emitInitialEvent()
    }

    // When the view model reports a selected area, its id is handed to `onClickArea`. A non-null
    // selected area also hides the category tabs, the area filter cells, the sort view and the
    // floating filter button below.
    LaunchedEffectOnce(selectedArea) {
        selectedArea?.let(onClickArea)
    }

    val scrollFlag = ScrollFlag.EnterAlways

    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = scrollFlag,
        key = title,
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The toolbar edits only the local `searchQuery`. Cancel clears the text and
                // refocuses the field. Search sends the typed value to the view model and logs it
                // using the current log parameters with the keyword replaced by that text.
                SearchToolbarView(
                    initKeyword = searchQuery,
                    hint = stringResource(R.string.search_keyword_hint),
                    focusRequester = focusRequester,
                    cartCount = cartCount,
                    onFinish = onFinish,
                    onClickCancel = {
                        searchQuery = TextFieldValue("")
                        focusRequester.requestFocus()
                    },
                    onClickSearch = {
                        viewModel.search(searchQuery, true)
                        SearchTracker.search.keyword.log(searchLogParams.copy(keyword = searchQuery.text))
                    },
                    onChangeFocus = { viewModel.onSearchFocusChanged(it) },
                    onChangeValue = { searchQuery = it },
                    onClickCart = onClickCart,
                )
                // Delegated state cannot be smart-cast, so it is copied into a local first. The
                // same pattern is used for the other nullable lists below.
                val categoryList = categories
                if (categoryList != null && selectedArea == null) {
                    SearchedCategoriesTabs(
                        categories = categoryList,
                        selectedCategory = selectedCategory,
                        selectedChildCategories = selectedChildCategories,
                        onSelectCategory = { viewModel.selectedCategory.value = it },
                        onSelectChildCategories = { viewModel.selectedChildCategories.value = it },
                    )
                }
            }
        },
        headerSection = {
            val areaOptionList = areaOptions
            if (areaOptionList != null && selectedArea == null) {
                // The selected ids are written back as a new mutable list, and a null selection
                // stays null.
                SearchedAreaFilterCellsView(
                    countries = areaOptionList,
                    selectedAreaIds = selectedAreaIds,
                    onChangeAreaIds = { viewModel.selectedAreaIds.value = it?.toMutableList() },
                )
            }
            val count = totalCount
            val sortOptionList = sortOptions
            val sortKey = sortOption
            if (count != null && sortOptionList != null && sortKey != null && selectedArea == null) {
                // The sort row needs the count, the options and the current key all to be present.
                // A sort change goes straight into the view model, while a card type change stays
                // local.
                SearchedSortView(
                    totalCount = count,
                    sortOptions = sortOptionList,
                    selectedSortKey = sortKey,
                    cardType = cardType,
                    onSortChange = { changedSortKey -> viewModel.sortOption.value = changedSortKey },
                    onCardTypeChange = { changedCardType -> cardType = changedCardType },
                )
            }
        },
        bottomOverlay = {
            val areaOptionList = areaOptions
            if (areaOptionList != null && selectedArea == null) {
                // The floating button watches the shared grid state. Its click passes
                // `areaFilterLauncher`, so the chosen ids come back through the result callback
                // defined above.
                SearchAreaFilterFloatingButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 10.dp),
                    scrollState = listState,
                    enabled = showAreaFilterButton,
                    onClickAreaFilter = { onClickAreaFilter(areaFilterLauncher, areaOptionList, selectedAreaIds) },
                )
            }
            RecentActivitiesView(
                bottomPadding = 44.dp,
                hasManyItems = hasManyItems,
                activities = recentActivities,
                onClickActivity = { activityId: Long ->
                    onClickActivity(activityId)
                    val activityName = recentViewModel.getActivityName(activityId)
                    SearchTracker.recentActivity.log(activityId, activityName)
                },
                onClickMore = {
                    onClickRecentlyActivities()
                    SearchTracker.recentActivity.log(0L, "")
                },
            )
        },
        content = {
            when (val state = searchState) {
                // A null state renders an empty body. The initial screen shows recent keywords and
                // popular areas, and tapping a keyword starts a search through the view model. The
                // results screen reuses the shared grid state, so scroll-to-top and the floating
                // button act on the same list.
                null -> Unit
                is SearchState.InitScreen -> InitSearchView(
                    searchKeywords = state.searchKeywords,
                    popularAreas = state.popularAreas,
                    onClickDeleteAll = { viewModel.clearRecentKeywords() },
                    onClickKeyword = { changedKeyword -> viewModel.searchKeyword(changedKeyword, true) },
                    onClickWelriVia = onClickWelriVia,
                    onClickPopularArea = { areaId: Long, areaName: String ->
                        onClickArea(areaId)
                        SearchTracker.search.area.log(areaId, areaName)
                    },
                )
                is SearchState.SearchedScreen -> SearchedContentView(
                    devicePosture = windowSize,
                    state = listState,
                    cardType = cardType,
                    areas = suggestions,
                    activities = pagingItems,
                    detailedActivities = categoryFilters,
                    detailedAreas = selectedAreaIds,
                    onClickArea = onClickArea,
                    onClickActivity = onClickActivity,
                )
            }
        },
    )
}
