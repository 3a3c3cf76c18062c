/*
 * Shows the FAQ screen as a two-page horizontal pager under a toolbar and tab row: the first page
 * lists FAQ content and the second shows inquiry contact details. The view model's UI state,
 * loading flag and id events are collected as Compose state and passed to the FAQ content page.
 * The search text is held locally and handed to the view model when a search is submitted. The
 * back handler unwinds the screen step by step: it moves from the second tab to the first, then
 * clears the search text, and only then calls onFinish.
 */
package faqscreen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import app.ask.AskViewData
import app.ui.collapse.LayoutScaffold
import app.ui.components.TabRowWithPager
import app.faq.FaqViewModel
import app.faq2.FAQContentView
import app.remoteconfig.RemoteConfigRepository
import faq.ask.views.AskContentView
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import resources.IconResources

/**
 * FAQ画面のルートComposableです。
 * 2つのタブ（FAQ / 問い合わせ）を持ちます。
 */
@Composable
fun FAQScreen(
    modifier: Modifier = Modifier,
    viewModel: FaqViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickIndividualInquiry: () -> Unit,
    onClickTelEnquiry: () -> Unit
) {
    // The order of these titles fixes the page indices used below: index 0 is the FAQ contents
    // page and index 1 is the inquiry page.
    val tabTitles = listOf(
        stringResource(IconResources.faqContentsTab),
        stringResource(IconResources.faqTypesTab)
    )
    // The page count is read from the title list, so the pager always has as many pages as there
    // are titles.
    val pagerState = rememberPagerState(pageCount = { tabTitles.size })
    val scope = rememberCoroutineScope()
    val viewState by viewModel.uiState.collectAsState()
    val isLoading by viewModel.loadingState.collectAsState()
    // Until the view model emits an id, -1 is passed to the FAQ page as the selected type id.
    val scrollOffset by viewModel.idEvents.collectAsState(-1L)
    // rememberSaveable keeps the typed keyword across configuration changes and process
    // recreation.
    var searchText by rememberSaveable { mutableStateOf("") }

    BackHandler {
        if (pagerState.currentPage == 1) {
            // A coroutine is needed because scrollToPage is a suspend function; it jumps to the
            // first tab without animation.
            scope.launch {
                pagerState.scrollToPage(0)
            }
        } else if (searchText.isNotEmpty()) {
            // Only the local keyword is cleared here; unlike onClearKeyword, no setMode call is
            // made.
            searchText = ""
        } else {
            // Reached only on the first tab with an empty keyword.
            onFinish()
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(IconResources.faqTitle),
                onBack = onFinish
            )
            TabRowWithPager(pagerState = pagerState, tabTitles = tabTitles)
        },
        bottomBar = {
            if (isLoading) {
                // The spinner occupies the bottom bar only while loadingState is true.
                SpinnerLoading()
            }
        },
        content = {
            HorizontalPager(
                modifier = Modifier.fillMaxSize(),
                state = pagerState
            ) { page ->
                when (page) {
                    0 -> {
                        FAQContentView(
                            faqViewData = viewState,
                            keyword = searchText,
                            selectedTypeId = scrollOffset,
                            onChangeSearchKeyword = { text ->
                                searchText = text
                            },
                            onClearKeyword = {
                                searchText = ""
                                viewModel.setMode(FaqViewModel.ViewMode.Contents)
                            },
                            onClickSearch = {
                                when {
                                    // An empty keyword does not search; it switches the view model
                                    // back to Contents mode, the same as clearing the keyword.
                                    searchText.isNotEmpty() -> viewModel.search(searchText)
                                    else -> viewModel.setMode(FaqViewModel.ViewMode.Contents)
                                }
                            },
                            onChangeType = viewModel::selectItem,
                            onClickIndividualInquiry = onClickIndividualInquiry
                        )
                    }
                    1 -> {
                        // The phone number and business hours are read from the remote config
                        // singleton each time this page composes, and wrapped in new view data.
                        AskContentView(
                            viewData = AskViewData(
                                phoneNumber = RemoteConfigRepository.getInstance().phoneNumber,
                                businessHour = RemoteConfigRepository.getInstance().businessHours
                            ),
                            onClickTelEnquiry = onClickTelEnquiry
                        )
                    }
                }
            }
        }
    )
}
