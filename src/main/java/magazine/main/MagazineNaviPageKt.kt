/*
 * Shows a paged magazine list under a collapsing toolbar, with sort tabs, an area filter button,
 * inline area filter cells and a card layout toggle. Area choices reach the view model's
 * contentList from two places: the result of an external selection activity, parsed from a
 * comma-separated extra, and the header cells. A second view model holds collection state. It is
 * refreshed on resume, given the content IDs the magazine view model emits, and retried keyed on
 * sign-in state. Tapping a card's collect action opens a bottom sheet when signed in and asks for
 * sign-in otherwise.
 */
package magazine.main

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.paging.compose.collectAsLazyPagingItems
import app.collection.CollectionType
import app.collection.ui.CollectionViewModel2
import app.magazine.ui.MagazineViewModel
import app.message.MessageViewData
import app.booking.model.ListLayout as CardType
import app.resources.R
import app.typography.AppTheme
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import app.ui.magazines.MagazinePagingView as MagazinePagingContent
import app.ui.utils.BindLifecycle as registerLifecycleObserver
import app.ui.utils.rememberSignInState
import collection.ModalByAddCollection as CollectionBottomSheet
import collection.CollectionContent
import kotlinx.coroutines.launch
import magazine.area.filter.MagazineAreaFilterViewData as AreaGroupViewData
import magazine.MagazineCardViewData
import magazine.views.MagazineAreaFilterButtonView
import magazine.views.MagazineAreaFilterCellsView
import toolbar.ToolbarView
import ui.components.filters.CardTypeButton
import ui.loading.LoadingIndicator as LoadingView
import ui.messages.MessageListView
import ui.tabs.MainTabRow

/**
 * 広域フィルター選択結果からIDリストを取り出す純関数
 */
internal fun parseSelectedAreaIdsOrNull(intent: Intent): List<Long>? =
    runCatching {
        // For example, "3,15" gives [3, 15], and a missing extra gives null through the safe
        // calls. A piece that is not a number, as in "3,a", makes toLong throw, and runCatching
        // turns that into null instead of crashing the result callback.
        intent.getStringExtra("selectedAreaIds")
            ?.split(",")
            ?.map(String::toLong)
            ?.toList()
    }.getOrNull()

/**
 * マガジン画面を表示するコンポーネント
 */
@Composable
internal fun MagazineNaviPage(
    modifier: Modifier = Modifier,
    extraPadding: Dp,
    viewModel: MagazineViewModel = hiltViewModel(),
    collectionViewModel: CollectionViewModel2 = hiltViewModel(),
    showToast: (MessageViewData) -> Unit,
    onFinish: () -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMagazine: (MagazineCardViewData) -> Unit,
    onClickAreaFilter: (ActivityResultLauncher<Intent>, List<AreaGroupViewData>, List<Long>?) -> Unit,
    scrollToTopTrigger: Int
) {
    // Kept with rememberSaveable, so the chosen layout survives configuration changes; it starts
    // as Wide.
    var cardType by rememberSaveable { mutableStateOf(CardType.Wide) }
    val sortIndex by viewModel.sortIndex.collectAsState()
    // Both the launcher result and the header cells write contentList, so this value reflects
    // whichever wrote last.
    val selectedAreaIds by viewModel.contentList.collectAsState()
    val mangazineLazyListState = rememberLazyGridState()

    // 広域フィルター選択結果を受け取るための ActivityResultLauncher
    val areaSelectionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data
            // A cancelled result or one without data leaves the current selection as it is. A
            // malformed extra still writes null here, because the parse returns null.
            if (result.resultCode == Activity.RESULT_OK && intent != null) {
                viewModel.contentList.value = parseSelectedAreaIdsOrNull(intent)
            }
        }

    // Drives the filter button's applied look.
    val isAreaFilterApplied by viewModel.hasItems.collectAsState()
    val areaGroups by viewModel.continents.collectAsState()
    val magazineItems = viewModel.magazines.collectAsLazyPagingItems()
    val isSignedIn by rememberSignInState()
    // Messages only grow; the bottom sheet's callback appends each one, and MessageListView shows
    // the list.
    var messages by rememberSaveable { mutableStateOf(emptyList<MessageViewData>()) }
    var isCollectionSheetVisible by rememberSaveable { mutableStateOf(false) }
    // Remembered so the bottom sheet can build its content from the card that was tapped.
    var selectedMagazine by rememberSaveable { mutableStateOf<MagazineCardViewData?>(null) }
    val collectedMap by collectionViewModel.combinedState.collectAsState()
    val isLoading by collectionViewModel.loadingState.collectAsState()
    val isInitialLoading by collectionViewModel.hasLoading.collectAsState()
    val contentType = CollectionType.TYPE_MAGAZINE

    // 画面復帰時にコレクション情報を再取得する
    registerLifecycleObserver(
        observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Only ON_RESUME refreshes; every other lifecycle event is ignored.
                Lifecycle.Event.ON_RESUME -> collectionViewModel.requestRefresh()
                else -> Unit
            }
        }
    )

    // Keyed on Unit, so both collectors start once. They run side by side as children of this
    // effect and are cancelled when the page leaves composition.
    LaunchedEffect(Unit) {
        launch {
            viewModel.refreshSignal.collect {
                // A refresh signal jumps to the top without animation, unlike the trigger-driven
                // scroll below.
                mangazineLazyListState.scrollToItem(0)
            }
        }
        launch {
            // Forwards the emitted item IDs to the collection view model, which supplies the
            // collected markers passed to the list.
            viewModel.itemEvents.collect { items ->
                collectionViewModel.selectContentIds(items)
            }
        }
    }

    launchEffectOnce(Unit) {
        // Sets the magazine content type before the collection view model loads anything for this
        // page.
        collectionViewModel.selectContentType(contentType)
    }

    // Keyed on the trigger value, so each new value restarts the effect. A value equal to the
    // previous one does nothing.
    LaunchedEffect(scrollToTopTrigger) {

        // The effect also runs on first composition, so a zero value is skipped and does not
        // animate the list.
        if (scrollToTopTrigger == 0) {
            return@LaunchedEffect
        }

        mangazineLazyListState.animateScrollToItem(0)
    }

    // Passes isSignedIn as the key, tying the retry to the sign-in state read above.
    launchEffectOnce(isSignedIn) {
        collectionViewModel.retryLoad()
    }

    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollFlag.EnterAlways,
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                ToolbarView(
                    title = stringResource(R.string.magazine_toolbar_title),
                    onBackClick = onFinish
                )
                Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    // Selecting a tab writes the index straight into sortIndex, which this page
                    // also reads to highlight the tab.
                    MainTabRow(
                        Modifier.align(Alignment.CenterStart),
                        listOf(
                            stringResource(R.string.magazine_tab_first),
                            stringResource(R.string.magazine_tab_second)
                        ),
                        sortIndex
                    ) { index -> viewModel.sortIndex.value = index }
                    MagazineAreaFilterButtonView(
                        Modifier.align(Alignment.CenterEnd),
                        isAreaFilterApplied
                    ) {
                        // Hands over the launcher so the result returns to the callback above,
                        // together with the current groups and selection.
                        onClickAreaFilter(areaSelectionLauncher, areaGroups, selectedAreaIds)
                    }
                }
            }
        },
        headerSection = {
            MagazineAreaFilterCellsView(
                continents = areaGroups,
                areaIds = selectedAreaIds,
                onChangeAreaIds = { ids -> viewModel.contentList.value = ids?.toList() }
            )
        },
        bottomOverlay = {
            CardTypeButton(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.dp, bottom = extraPadding + 40.dp),
                cardType,
                AppTheme.colors.surface,
                AppTheme.colors.onSurface
            ) { newCardType -> cardType = newCardType }
            MessageListView(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = extraPadding + 30.dp),
                messages
            )
        },
        topOverlay = {
            LoadingView(isLoading = isInitialLoading || isLoading)
        },
        overlay = {
            if (isCollectionSheetVisible) {
                // If no magazine is selected, the content falls back to id 0 and blank image and
                // title. Text results become toasts, and message results are appended to the
                // on-screen list.
                CollectionBottomSheet(
                    collectionViewModel,
                    CollectionContent(
                        selectedMagazine?.id ?: 0L,
                        contentType,
                        selectedMagazine?.cardImage ?: "",
                        selectedMagazine?.title ?: ""
                    ),
                    { text -> showToast(MessageViewData(message = text)) }
                ) { message -> messages = messages + message }
            }
        }
    ) {
        // 初回読み込み中はリストを表示しない
        if (!isInitialLoading) {
            // The extra 71dp of bottom padding keeps the last cards clear of the card-type button
            // and the messages, which sit 40dp and 30dp above extraPadding.
            MagazinePagingContent(
                Modifier.fillMaxWidth(),
                PaddingValues(start = 8.dp, top = 12.dp, end = 8.dp, bottom = extraPadding + 71.dp),
                magazineItems,
                cardType,
                mangazineLazyListState,
                collectedMap,
                onClickMagazine
            ) { magazine ->
                if (isSignedIn) {
                    // Order matters: the sheet is shown and the collection data reloaded, and then
                    // the content ID and card are recorded for the sheet's content.
                    isCollectionSheetVisible = true
                    collectionViewModel.triggerReload()
                    collectionViewModel.selectContent(magazine.id)
                    selectedMagazine = magazine
                } else {
                    // A signed-out user gets the sign-in request instead, and the sheet stays
                    // closed.
                    onRequestSignIn()
                }
            }
        }
    }
}
