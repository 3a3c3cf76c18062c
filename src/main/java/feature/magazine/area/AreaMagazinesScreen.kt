/*
 * Shows the magazines of one area as a paged list under a collapsing toolbar, with a row of
 * category chips to filter it and a switch between card layouts. The area view model supplies the
 * title, categories, loading flag and paging data, and emits events that close the screen, select
 * collection content or scroll the list to the top. The collection view model tracks which
 * magazines sit in the user's collections and backs the add-to-collection modal. It is refreshed
 * on resume and on login changes. Tapping the add action opens that modal when signed in and asks
 * for sign-in otherwise.
 */
package feature.magazine.area

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState as rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.collection.ui.CollectionViewModel2 as CollectionViewModel
import app.message.MessageViewData
import ui.messages.MessageListView as MessageStack
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag as ScrollStrategy
import app.ui.magazines.MagazinePagingView as MagazinePagingContent
import app.booking.model.ListLayout as CardType
import collection.CollectionContent
import collection.ModalByAddCollection
import app.ui.utils.BindLifecycle as LifecycleObserverEffect
import common.compose.rememberLoginState
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import common.effect.StatusBarEffect
import app.collection.CollectionType as ContentType
import app.typography.AppTheme
import feature.magazine.R
import norvenex.sybeRelTabs as CategoryChipRow
import area.magazine.AreaMagazineViewModel as AreaMagazinesViewModel
import kotlinx.coroutines.launch
import magazine.MagazineCardViewData
import toolbar.ToolbarView
import ui.loading.LoadingIndicator
import ui.components.filters.CardTypeButton

/**
 * Builds the area view model through Hilt's assisted factory with areaId, so each area gets its
 * own instance; the host supplies navigation, toast and sign-in callbacks.
 */
@Composable
fun AreaMagazinesScreen(
    modifier: Modifier = Modifier,
    areaId: Long,
    viewModel: AreaMagazinesViewModel = hiltViewModel<AreaMagazinesViewModel, AreaMagazinesViewModel.Factory>(
        creationCallback = { factory -> factory.create(areaId) }
    ),
    collectionViewModel: CollectionViewModel = viewModel(),
    showToast: (String) -> Unit,
    onFinish: () -> Unit,
    onClickMagazine: (MagazineCardViewData) -> Unit,
    onRequestSignIn: () -> Unit,
) {
    StatusBarEffect()

    // rememberSaveable keeps the chosen card layout across configuration changes; it starts as
    // Wide and is fed both to the toggle button and to the paged list.
    var cardType by rememberSaveable { mutableStateOf(CardType.Wide) }

    val isLoading by viewModel.loading.collectAsState()
    val areaName by viewModel.title.collectAsState()
    val categories by viewModel.magazineList.collectAsState()
    val selectedCategoryId by viewModel.selectedCategoryId.collectAsState()
    // Lazy paging items that MagazinePagingContent renders below the chip row.
    val magazines = viewModel.pagingData.collectAsLazyPagingItems()
    val title by viewModel.title.collectAsState()
    // Because of the import alias this is a lazy grid state; it is shared with the paged list so
    // that refreshSignal can scroll that list back to item 0.
    val listState = rememberLazyListState()
    val isLoggedIn by rememberLoginState()

    // Messages shown above the list after adding to a collection
    var messages by remember { mutableStateOf(emptyList<MessageViewData>()) }
    // The modal flag, selectedMagazine and messages use plain remember and reset together on
    // recreation.
    var showCollectionModal by remember { mutableStateOf(false) }
    var selectedMagazine by remember { mutableStateOf<MagazineCardViewData?>(null) }

    val collectionStatus by collectionViewModel.combinedState.collectAsState()
    val isSaving by collectionViewModel.loadingState.collectAsState()
    val isCollectionLoading by collectionViewModel.hasLoading.collectAsState()

    // The same content type goes to selectContentType below and into each CollectionContent handed
    // to the modal.
    val contentType = ContentType.TYPE_MAGAZINE

    // Refresh collection state whenever the screen resumes
    val lifecycleObserver = remember(collectionViewModel) {
        // Keyed on collectionViewModel so recompositions reuse one observer instead of registering
        // a fresh one each time.
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> collectionViewModel.requestRefresh()
                else -> Unit
            }
        }
    }
    LifecycleObserverEffect(observer = lifecycleObserver)

    // Handle view model events
    LaunchedEffect(Unit) {
        // Each collect suspends for as long as its flow runs, so each stream gets its own child
        // coroutine; one collect in sequence would keep the later ones from ever starting.
        launch {
            // Any emission closes the screen; the emitted value is ignored.
            viewModel.navigationEvents.collect { onFinish() }
        }
        launch {
            // Content ids emitted by the area view model are forwarded as the collection view
            // model's selection.
            viewModel.events.collect { collectionViewModel.selectContentIds(it) }
        }
        launch {
            viewModel.refreshSignal.collect { listState.animateScrollToItem(0) }
        }
    }

    // With the Unit key this runs only when the screen first enters composition.
    KeyedLaunchedEffect(Unit) {
        collectionViewModel.selectContentType(contentType)
    }

    // Reload collections when the login state changes
    KeyedLaunchedEffect(isLoggedIn) {
        // Runs on the first composition and again each time isLoggedIn flips.
        collectionViewModel.retryLoad()
    }

    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollStrategy.EnterAlways,
        key = title,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.area_magazines_title),
                onBack = onFinish,
            )
        },
        headerSection = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 20.dp, bottom = 10.dp)
            ) {
                Text(
                    text = stringResource(R.string.area_magazines_label),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.onSurface,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = areaName,
                    style = AppTheme.typography.headline,
                    color = AppTheme.colors.onSurface,
                )
            }
        },
        bottomOverlay = {
            if (categories.isNotEmpty()) {
                // The layout toggle and message stack show only once categories exist; picking a
                // layout writes cardType, which recomposes the paged list with the new card style.
                CardTypeButton(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 8.dp, bottom = 30.dp),
                    cardType,
                    AppTheme.colors.onSurface,
                    AppTheme.colors.surface,
                    { changedCardType -> cardType = changedCardType },
                )
                MessageStack(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 30.dp),
                    messages,
                )
            }
        },
        topOverlay = {
            LoadingIndicator(isLoading = isLoading || isCollectionLoading || isSaving)
        },
        overlay = {
            if (showCollectionModal) {
                // When no magazine is selected the content falls back to id 0L and empty strings;
                // each message the modal reports is appended to messages for the stack above.
                ModalByAddCollection(
                    collectionViewModel,
                    CollectionContent(
                        selectedMagazine?.id ?: 0L,
                        contentType,
                        selectedMagazine?.cardImage ?: "",
                        selectedMagazine?.title ?: "",
                    ),
                    showToast,
                    { message -> messages = messages + message },
                )
            }
        },
    ) {
        // isSaving is left out of this check, so the list stays on screen while a save is running
        // and only the top loading indicator reflects it.
        if (!isLoading && !isCollectionLoading) {
            if (categories.isNotEmpty()) {
                // Both callbacks write straight into the view model's selectedCategoryId, which
                // the collectAsState above reads back; the first clears the filter to null and the
                // second selects one category.
                CategoryChipRow(
                    Modifier.fillMaxWidth(),
                    categories,
                    selectedCategoryId,
                    { viewModel.selectedCategoryId.value = null },
                    { categoryId -> viewModel.selectedCategoryId.value = categoryId },
                )
                MagazinePagingContent(
                    Modifier.fillMaxWidth(),
                    PaddingValues(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 60.dp),
                    magazines,
                    cardType,
                    listState,
                    collectionStatus,
                    onClickMagazine,
                    { magazine ->
                        // Adding to a collection requires a signed-in user
                        if (isLoggedIn) {
                            // The modal flag, content selection, reload and selectedMagazine all
                            // change inside one click handler, so the modal's next composition
                            // already sees the chosen magazine.
                            showCollectionModal = true
                            collectionViewModel.selectContent(magazine.id)
                            collectionViewModel.triggerReload()
                            selectedMagazine = magazine
                        } else {
                            // Guests never reach the modal; the host handles sign-in, and after a
                            // login change the effect keyed on isLoggedIn reloads collections.
                            onRequestSignIn()
                        }
                    },
                )
            }
        }
    }
}
