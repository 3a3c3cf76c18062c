/*
 * Shows one collection as a screen with a collapsing toolbar. It turns the view model's state
 * flows into Compose state and forwards its one-off event flows to the caller's callbacks. It
 * refreshes on every resume and searches once sign-in turns true. A share tap only raises a
 * saveable flag, and a keyed effect then shares when the view model supplies a selected item.
 * Callbacks from the header, the overlays and the list write back into the view model or into
 * local saveable state.
 */
package collection.detail

import analytics.Analytics
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag
import collection.R
import collection.detail.views.CollectionDetailContentsView
import component.CollectionDetailEmptyView
import collection.detail.views.CollectionDetailSort
import collection.detail.views.CollectionNameView
import designsystem.R as DesignR
import androidx.compose.runtime.LaunchedEffect as LaunchedEffectWithKeys
import app.ui.edgetoedge.rippleClickable as clickableWithRipple
import app.ui.edgetoedge.rememberDevicePosture as rememberWindowSize
import app.collection.item.ContentViewData
import kotlinx.coroutines.launch
import modals.collection.ModalByCollectionName
import model.CardSize as CardType
import app.typography.AppTheme
import toolbar.ToolbarView
import ui.loading.LoadingIndicator as LoadingOverlay
import ui.loading.SpinnerLoading
import app.ui.utils.BindLifecycle as LifecycleHandler
import app.ui.utils.rememberSignInState
import app.collection2.CollectionViewModel

/**
 * The default view model comes from a Hilt assisted factory that is given collectionDocumentId.
 */
@Composable
fun CollectionDetailScreen(
    modifier: Modifier = Modifier,
    collectionDocumentId: String,
    viewModel: CollectionViewModel = hiltViewModel<CollectionViewModel, CollectionViewModel.Factory>(
        creationCallback = { factory -> factory.create(collectionDocumentId) },
    ),
    onFinish: () -> Unit,
    showToast: (String) -> Unit,
    updateContent: () -> Unit,
    onClickShare: (String) -> Unit,
    onClickContent: (ContentViewData, Int) -> Unit,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    val windowInfo = rememberWindowSize()
    val signInState = rememberSignInState()

    // Each collectAsState recomposes the screen whenever its flow emits, so every value below
    // always reflects the latest view model state.
    val contentType by viewModel.contentTypeState.collectAsState()
    val sort by viewModel.sortOrderState.collectAsState()
    val loading by viewModel.loadingState.collectAsState()
    val hasResults by viewModel.hasResultsState.collectAsState()
    val searchText by viewModel.searchTextState.collectAsState()
    val selectedItem by viewModel.selectedItemState.collectAsState()
    val contents by viewModel.filteredContentsState.collectAsState()
    val hasMore by viewModel.hasMoreState.collectAsState()
    val totalCount by viewModel.resultCountState.collectAsState()

    // rememberSaveable keeps these flags and the card type across configuration changes, so an
    // open modal or a pending share survives rotation.
    val showNameModal = rememberSaveable { mutableStateOf(false) }
    val isShareRequested = rememberSaveable { mutableStateOf(false) }
    val isShareLoading = rememberSaveable { mutableStateOf(false) }
    val cardType = rememberSaveable { mutableStateOf(CardType.Grid) }

    // Keyed on Unit, this runs once while the screen stays composed, and its five collectors are
    // cancelled when it leaves. Error, query and retry events all end in the same updateContent
    // call.
    LaunchedEffect(Unit) {
        launch { viewModel.toastEvent.collect { showToast(it) } }
        launch { viewModel.errorEvents.collect { updateContent() } }
        launch { viewModel.queryEvents.collect { updateContent() } }
        launch { viewModel.retryEvents.collect { updateContent() } }
        launch { viewModel.navigationEvents.collect { onFinish() } }
    }

    // This refreshes on every ON_RESUME, including the first one after the screen opens, and not
    // only on returns from other screens.
    LifecycleHandler { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> viewModel.refresh()
            else -> Unit
        }
    }

    // The effect restarts each time the sign-in value changes, and searches only when it becomes
    // true. A change to false does nothing.
    LaunchedEffectWithKeys(signInState.value) {
        if (signInState.value) {
            viewModel.search()
        }
    }

    // A share request waits (with a spinner) until the share link is available
    LaunchedEffect(selectedItem, isShareRequested.value) {
        // The spinner shows only while a share is requested and no item exists yet. For example, a
        // request with a null item gives true, and once the item arrives the keyed effect reruns
        // and the value becomes false.
        isShareLoading.value = selectedItem == null && isShareRequested.value
        val shareLink = selectedItem
        if (shareLink != null && isShareRequested.value) {
            // Clearing the flag first means a later change of selectedItem cannot share again.
            // Because the flag is a key, the effect also restarts and finds nothing left to do.
            isShareRequested.value = false
            onClickShare(shareLink)
            Analytics.collection().logShare(collectionDocumentId)
        }
    }

    // With EnterAlways, the toolbar reappears as soon as the user scrolls back up.
    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollFlag.EnterAlways,
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                ToolbarView(onBackClick = onFinish) {
                    // The icon only records the request. The effect above performs the share once
                    // a link exists.
                    Icon(
                        painter = painterResource(DesignR.drawable.ic_share),
                        contentDescription = null,
                        modifier = Modifier
                            .clickableWithRipple(shape = CircleShape, onClick = { isShareRequested.value = true })
                            .padding(6.dp),
                        tint = AppTheme.colors.icon,
                    )
                }
                // Tapping the name opens the rename modal through the saveable flag.
                CollectionNameView(
                    Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                    hasResults,
                    searchText,
                    { showNameModal.value = true },
                )
            }
        },
        headerSection = {
            if (hasMore) {
                // The sort header is drawn only while hasMore is true. Its type and direction
                // changes go straight into the view model's state flows, while the card type stays
                // local to the screen.
                CollectionDetailSort(
                    contentType = contentType,
                    count = totalCount,
                    direction = sort,
                    cardType = cardType.value,
                    onChangeContentType = { viewModel.contentTypeState.value = it },
                    onChangeDirection = { viewModel.sortOrderState.value = it },
                    onChangeCardType = { cardType.value = it },
                )
            }
        },
        overlay = {
            if (isShareLoading.value) {
                // The share spinner and the general loading overlay are drawn independently, so
                // both can show at once.
                SpinnerLoading()
            }
            LoadingOverlay(isLoading = loading)
            if (showNameModal.value) {
                // Confirming passes the name to changeName. Only onDismiss clears the flag that
                // keeps the modal shown.
                ModalByCollectionName(
                    collectionName = searchText,
                    onConfirm = { name -> viewModel.changeName(name) },
                    onDismiss = { showNameModal.value = false },
                )
            }
        },
    ) {
        // A local copy lets the null check smart-cast. A null list draws nothing, while an empty
        // one shows the empty view.
        val list = contents
        if (list != null) {
            if (list.isNotEmpty()) {
                // A bookmark check adds the whole content and an uncheck removes it by documentId.
                // A content click looks up the position whose id and type both match, then passes
                // that item and its index.
                CollectionDetailContentsView(
                    devicePosture = windowInfo,
                    isEditing = hasResults,
                    contents = list,
                    cardType = cardType.value,
                    onClickBookMark = { checked, content ->
                        if (checked) {
                            viewModel.addContent(content)
                        } else {
                            viewModel.removeContent(content.documentId)
                        }
                    },
                    onClickContent = { id, type -> list.indexOfFirst { it.id == id && it.type == type }.let { onClickContent(list[it], it) } },
                    onClickNotEnabledContent = { showToast(context.getString(R.string.collection_detail_toast)) },
                )
            } else {
                // This is drawn only when the loaded list is non-null but empty.
                CollectionDetailEmptyView()
            }
        }
    }
}
