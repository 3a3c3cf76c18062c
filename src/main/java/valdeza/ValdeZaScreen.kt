/*
 * Builds the search screen for one special page: a toolbar with a cart badge, a search bar, and a
 * result list. The search model is created for the page's special code and supplies the search
 * step, loading state, popular goods and paged results, which all go to the content renderer. The
 * typed query is local saveable state, seeded from the model's keyword and sent to the model only
 * when the user submits. The cart count is reloaded whenever the screen's lifecycle resumes.
 */
package valdeza

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.reviewcount.ReviewCountViewModel
import Sj.CartIconView as CartIcon
import app.ui.collapse.WaugLayoutScaffold
import app.ui.utils.BindLifecycle
import app.typography.AppTheme as WaugTheme
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import search2.SearchViewModel
import specials.R
import specials.search.views.ValdeZaContentsView.renderContents
import toolbar.ToolbarView
import kotlinx.coroutines.launch
import app.searchbar.searchBarView

/**
 * The default search model is built through the Hilt assisted factory with
 * specialPage.specialCode. Callers may instead pass their own instances of either model.
 */
@Composable
fun ValdeZaScreen(
	modifier: Modifier = Modifier,
	specialPage: SpecialPageDTO,
	reviewCountViewModel: ReviewCountViewModel = viewModel(),
	searchViewModel: SearchViewModel = hiltViewModel<SearchViewModel, SearchViewModel.Factory>(
		creationCallback = { factory -> factory.create(specialPage.specialCode) },
	),
	onFinish: () -> Unit,
	onClickCart: () -> Unit,
	onClickActivity: (activityId: Long) -> Unit,
) {
	val scope = rememberCoroutineScope()
	val listState = rememberLazyListState()
	val keyboardController = LocalSoftwareKeyboardController.current

	// Feeds the cart badge in the toolbar and is refreshed by the resume observer below.
	val reviewCount by reviewCountViewModel.count.collectAsState()

	val searchState by searchViewModel.searchStateFlow.collectAsState()
	val apiLoadingState by searchViewModel.loadingState.collectAsState()
	val goodsState by searchViewModel.goodsState.collectAsState()
	val liveSearchItems = searchViewModel.pagingData.collectAsLazyPagingItems()

	// Since rememberSaveable is keyed on this value, each new keyword from the model resets
	// searchText to it and discards whatever was typed.
	val originalKeyword by searchViewModel.keywordFlow.collectAsState()
	// SearchViewModel 의 keyword Flow 값으로 검색어 상태 초기화
	var searchText by rememberSaveable(originalKeyword) {
		mutableStateOf(originalKeyword)
	}
	// One requester is shared by the search bar, the entry effect and the clear action, so
	// clearing puts the cursor back in the same field.
	val focusRequester = remember {
		FocusRequester()
	}
	// 화면 진입 시 검색창에 포커스
	LaunchedEffect(key1 = Unit) {
		// With a Unit key this runs once when the screen enters composition, not on every
		// recomposition.
		focusRequester.requestFocus()
	}

	val searchBarViewModifier = Modifier
		.padding(start = 16.dp, end = 16.dp, bottom = 20.dp)


	// Clears only the local text; the model and its current results stay as they are until the
	// next search.
	val onTextClear: () -> Unit = {
		searchText = ""
		focusRequester.requestFocus()
	}

	// The keyboard is hidden even for an empty query, but only a non-empty one searches. For
	// example, "tour" calls search("tour") and then jumps the list to item 0 so new results start
	// at the top; scrollToItem suspends, so it runs in the composition scope.
	val onSearchDone: () -> Unit = {
		keyboardController?.hide()
		if (searchText.isNotEmpty()) {
			searchViewModel.search(searchText)
			scope.launch {
				listState.scrollToItem(0)
			}
		}
	}

	// ─── 화면 재개 시 카운트 갱신 ──────────────────────────────────
	BindLifecycle(
		observer = LifecycleEventObserver { _, event ->
			if (event == Lifecycle.Event.ON_RESUME) {
				// Reloads the cart count each time the screen returns to the foreground, for
				// example after coming back from another screen.
				reviewCountViewModel.loadCount()
			}
		},
	)

	// The result list goes in the bottomBar slot and shares listState with onSearchDone, which is
	// what lets a new search scroll it.
	WaugLayoutScaffold(
		modifier = modifier,
		content = {
			ToolbarView(
				title = specialPage.specialPageTitle.content,
				onBack = onFinish,
				actions = {
					CartIcon(count = reviewCount, onClickCart = onClickCart)
				},
			)
			searchBarView(
				modifier = searchBarViewModifier,
				text = searchText,
				hint = stringResource(R.string.search_hint),
				focusRequester = focusRequester,
				onTextChanged = { newText -> searchText = newText },
				onClear = onTextClear,

				onSearch = onSearchDone,
			)
			HorizontalDivider(
				color = WaugTheme.semanticColors.divider,
			)
		},
		bottomBar = {
			renderContents(
				scrollState = listState,
				step = searchState,
				loading = apiLoadingState,
				popularActivities = goodsState,
				searchActivities = liveSearchItems,
				onClickActivity = onClickActivity,
			)
		},
	)
}
