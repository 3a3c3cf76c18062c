/*
 * Shows a place picker that lists recent places, cities and search results, backed by a view model
 * built from the given dto through a Hilt creation callback. The view model's loading, recent,
 * city and selected-place flows are collected as state and passed to the content view. The keyword
 * and search mode are kept with rememberSaveable, so they survive recreation. Reaching the end of
 * the list loads more places with the current keyword, and an empty-result event switches back to
 * default mode and shows a toast.
 */
package feature.ptp.destinations

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.hilt.navigation.compose.hiltViewModel
import ptp.destinations.views.DestinationsContentView
import ptp.destinations.views.DestinationsViewType as SearchType
import app.ui.edgetoedge.isLastItemVisible as reachedEnd
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import app.res2.DrawableResources
import ui.loading.SpinnerLoading
import ui.railplace.PtpPlaceViewModel

@Composable
fun PTPDestinationsScreen(
    modifier: Modifier = Modifier,
    dto: PTPPlaceDTO?,
    viewModel: PtpPlaceViewModel = hiltViewModel<PtpPlaceViewModel, PtpPlaceViewModel.PlaceViewModelFactory>(
        creationCallback = { factory -> factory.create(dto) }
    ),
    onFinish: () -> Unit,
    showEmptyToast: () -> Unit,
    onClickPlace: (PTPPlaceDTO) -> Unit,
) {

    // Can be null, which is why the search handler hides the keyboard with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    val isLoading by viewModel.loading.collectAsState()
    val recentPlaces by viewModel.recentPlaces.collectAsState()
    val places by viewModel.cities.collectAsState()
    val favorites by viewModel.selectedPlaces.collectAsState()

    val listState = rememberLazyListState()

    // Wrapping the check in derivedStateOf makes isAtEnd change only when the end-reached result
    // flips, not on every scroll frame, so the effect below restarts only on those transitions.
    val isAtEnd by remember {
        derivedStateOf {
            listState.reachedEnd()
        }
    }

    // A null keyword means no search has been made, so paging loads with no search term.
    var keyword by rememberSaveable { mutableStateOf<String?>(null) }
    var searchType by rememberSaveable { mutableStateOf(SearchType.Default) }

    // Load the next page once the list is scrolled to its end
    LaunchedEffect(isAtEnd) {
        // The effect also reruns when isAtEnd turns false, and this guard skips that case; clear =
        // false asks for more places without clearing, which the search handler's call does not
        // pass.
        if (isAtEnd) {
            viewModel.loadPlaces(keyword, clear = false)
        }
    }

    // The Unit key starts this collector once while the screen is in composition, and it is
    // cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        launch {
            viewModel.emptyPlacesEvent.collect {
                searchType = SearchType.Default
                showEmptyToast()
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                navigationIcon = null,
                rightButtonSrc = DrawableResources.Close,
                onRightButtonClick = onFinish,
            )
        },
        loading = {
            if (isLoading) {
                SpinnerLoading()
            }
        },
        content = {
            DestinationsContentView(
                scrollState = listState,
                destinationsViewType = searchType,
                recentlyPlaces = recentPlaces,
                cities = places,
                searchResults = favorites,
                onClearKeyword = {
                    searchType = SearchType.Default
                    keyword = null
                    viewModel.selectedPlaces.value = emptyList()
                },
                onClickSearch = { words ->
                    searchType = SearchType.Search
                    keyword = words
                    viewModel.loadPlaces(words)
                    keyboardController?.hide()
                },
                onClickRemoveAllRecently = {
                    viewModel.refresh()
                },
                onClickPlace = { place ->
                    viewModel.selectPlace(place)
                    onClickPlace(place)
                }
            )
        }
    )
}
