/*
 * Shows the paged reviews for one subject and routes each user action to a view model built from
 * the given parameter. Local saveable flags and target ids decide which overlay is on screen: the
 * sort sheet, the block and report sheet, the delete confirmation or the like-result dialog. The
 * view model's state flows feed the content and the loading indicators. Its one-shot like, block
 * and dislike events are collected while the screen is composed. A successful edit, a like or a
 * dislike calls setResult so the caller can tell the reviews changed.
 */
package feature.reviews.main

import android.app.Activity
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import kotlinx.coroutines.launch

import model.CommentDetailParameter

import reviews.R

import app.ui.collapse.LayoutScaffold

import app.ui.utils.ChangeSignInStateHandler
import app.ui.utils.rememberSignInState as readSignedInState

import ui.loading.SpinnerLoading
import ui.loading.WithdrawBody

import app.comments.detail.CommentDetailViewModel

import app.ui.dialogs.showMessageDialog
import ui.dialogs.reviewreport.ModalWithBlockReportActions
import app.review.modals.ModalByReviewSort as ReviewSortModal
import views.ReviewsContent
import review.data.PhotoReviewViewData
import toolbar.ToolbarView

/**
 * By default the view model comes from its Hilt assisted factory, which is given parameter. The
 * block, report, delete and like requests below then pass parameter.subject along with the review
 * id.
 */
@Composable
fun ReviewsMainScreen(
    modifier: Modifier = Modifier,
    parameter: CommentDetailParameter,
    viewModel: CommentDetailViewModel = hiltViewModel<CommentDetailViewModel, CommentDetailViewModel.Factory>(
        creationCallback = { factory -> factory.create(parameter) }
    ),
    onFinish: () -> Unit,
    setResult: () -> Unit,
    onRequestSignIn: () -> Unit,
    showToast: (String) -> Unit,
    onClickMoreImageList: () -> Unit,
    onClickModify: (ManagedActivityResultLauncher<Intent, ActivityResult>, Long) -> Unit,
    onClickPhotoReview: (PhotoReviewViewData) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
) {
    val context = LocalContext.current
    val isSignedIn by readSignedInState()
    val selectedSortIndex by viewModel.selectedSortIndex.collectAsState()
    // The sort modal reports positions in this same list, so selectedSortIndex is only meaningful
    // against this resource array's order.
    val sortOptions = stringArrayResource(R.array.review_sort_options).toList()
    // Keyed on selectedSortIndex, so the name is recomputed whenever the index changes; an
    // index outside sortOptions throws here.
    val selectedSortName by remember(selectedSortIndex, sortOptions) {
        mutableStateOf(sortOptions[selectedSortIndex])
    }
    // All four flags survive configuration changes. A non-null reportTargetId or deleteTargetId
    // both stores the chosen review id and opens its overlay, and clearing it to null closes the
    // overlay.
    var isSortModalVisible by rememberSaveable { mutableStateOf(false) }
    var reportTargetId by rememberSaveable { mutableStateOf<Long?>(null) }
    var deleteTargetId by rememberSaveable { mutableStateOf<Long?>(null) }
    var isLikeResultDialogVisible by rememberSaveable { mutableStateOf(false) }
    // This launcher is handed to onClickModify, so the edit screen's result returns here.
    // RESULT_OK both reports upward and reloads. Any other result code, such as a cancelled edit,
    // changes nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            setResult()
            viewModel.refreshTriggers()
        }
    }
    val pageModel by viewModel.reviewsSummary.collectAsState()
    val reviewCount by viewModel.reviewCount.collectAsState()
    val reviews = viewModel.reviews.collectAsLazyPagingItems()
    val isProcessing by viewModel.isProcessing.collectAsState()

    // One-shot events from the view model, each collected in its own coroutine
    LaunchedEffect(Unit) {
        launch {
            viewModel.likeEvents.collect {
                setResult()
                // Unlike the dislike path, a like does not reload at once. The reload waits until
                // the user confirms this dialog.
                isLikeResultDialogVisible = true
            }
        }
        launch {
            viewModel.blockEvents.collect {
                // Only a toast is shown here. Neither setResult nor a reload is triggered by a
                // block event.
                showToast(context.getString(R.string.block_result_message))
            }
        }
        launch {
            viewModel.dislikeEvents.collect {
                setResult()
                viewModel.refreshTriggers()
            }
        }
    }

    // A sign-in state change reloads the data, since what the like and more actions do depends on
    // isSignedIn.
    ChangeSignInStateHandler { viewModel.refreshTriggers() }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.reviews_title),
                navigationIcon = R.drawable.ic_back,
                onBack = onFinish,
            )
        },
        bottomBar = {
            if (reviews.loadState.refresh == LoadState.Loading) {
                // The spinner reacts only to a refresh load state, so appending further pages does
                // not show it.
                SpinnerLoading()
            }
            WithdrawBody(isLoading = isProcessing)
        },
        overlay = {
            if (isSortModalVisible) {
                ReviewSortModal(
                    sortTypes = sortOptions,
                    selectedIndex = selectedSortIndex,
                    onSelectedItem = { viewModel.selectedSortIndex.value = it },
                    onDismiss = { isSortModalVisible = false },
                )
            }
            reportTargetId?.let { id ->
                ModalWithBlockReportActions(
                    onClickBlock = { viewModel.requestBlock(parameter.subject, id) },
                    onClickReport = { viewModel.requestReport(parameter.subject, id) },
                    onDismiss = { reportTargetId = null },
                )
            }
            deleteTargetId?.let { id ->
                showMessageDialog(
                    title = stringResource(R.string.review_delete_message),
                    onDismiss = { deleteTargetId = null },
                    onConfirm = { viewModel.requestDelete(parameter.subject, id) },
                )
            }
            if (isLikeResultDialogVisible) {
                showMessageDialog(
                    title = stringResource(R.string.like_result_message),
                    onDismiss = { isLikeResultDialogVisible = false },
                    onConfirm = { viewModel.refreshTriggers() },
                )
            }
        },
        content = {
            ReviewsContent(
                pageModel = pageModel,
                reviewCount = reviewCount,
                selectedSortName = selectedSortName,
                reviews = reviews,
                onRequestSignIn = onRequestSignIn,
                onClickMoreImageList = onClickMoreImageList,
                onSortClick = { isSortModalVisible = !isSortModalVisible },
                onMoreClick = { id: Long ->
                    if (isSignedIn) {
                        // For example, tapping more on review 42 while signed in sets
                        // reportTargetId to 42. The block and report sheet then opens for that id
                        // until it is dismissed.
                        reportTargetId = id
                    } else {
                        onRequestSignIn()
                    }
                },
                onDeleteClick = { id: Long -> deleteTargetId = id },
                onClickModify = { id: Long -> onClickModify(launcher, id) },
                onClickPhotoReview = onClickPhotoReview,
                onClickImage = onClickImage,
                onLikeClick = { id: Long, liked: Boolean ->
                    if (isSignedIn) {
                        // The liked flag from the content is passed straight through. The outcome
                        // arrives later on likeEvents and opens the result dialog.
                        viewModel.requestLike(parameter.subject, id, liked)
                    } else {
                        onRequestSignIn()
                    }
                },
            )
        },
    )
}
