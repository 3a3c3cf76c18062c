/*
 * Composable screen for writing or editing a review. It reads the view model's state flows and
 * renders the form through WriteReviewContentView. It turns the view model's one-shot events into
 * local flags that open dialogs. Picked photos get an index and a MIME type, are prepended to the
 * photo list and are uploaded one by one. After a rating event, dialogs can chain from the points
 * or completion dialog to ReviewPromptDialog and then RateUsDialog; each step clears its own flag
 * before setting the next one or finishing.
 */
package feature.reviews.write

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.util.handlePickResult
import app.booking.util.launchImagePicker
import app.ui.collapse.LayoutScaffold
import app.ui.dialogs.MessageDialog
import app.res2.StringResources
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.body.comments.UploadPhotoData
import app.review.ReviewPrompter
import resources.ModalIcons
import review.param.WriteReviewParameter
import elsanor.PointGuideDialog
import elsanor.RateUsDialog
import elsanor.ReviewPromptDialog
import reviews.write.WriteReviewContentView
import toolbar.ToolbarView
import ui.loading.WithdrawBody
import writereview.WriteReviewViewModel

/**
 * The default view model is built by its assisted factory from writeReviewParameter. Navigation,
 * toasts, setting the result and the in-app review modal are all left to the caller's callbacks.
 */
@Composable
internal fun WriteReviewScreen(
    modifier: Modifier = Modifier,
    writeReviewParameter: WriteReviewParameter,
    viewModel: WriteReviewViewModel = hiltViewModel<WriteReviewViewModel, WriteReviewViewModel.Factory> { factory ->
        factory.create(writeReviewParameter)
    },
    onFinish: () -> Unit,
    showToast: (String) -> Unit,
    setResult: () -> Unit,
    showInAppModal: (ReviewPrompter) -> Unit,
    showObreTraActivity: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
) {
    val context = LocalContext.current
    // One ReviewPrompter per composition, so isReviewDue and postponeReview in the dialogs below
    // act on the same instance across recompositions.
    val reviewPrompter = remember { ReviewPrompter() }

    val isUploading by viewModel.submitting.collectAsState()
    val rateDetails by viewModel.rateDetails.collectAsState()
    val ratingCount by viewModel.ratingCount.collectAsState()
    val ratings by viewModel.ratings.collectAsState()
    val result by viewModel.result.collectAsState()
    val submitState by viewModel.submitState.collectAsState()
    val writtenBeforeView by viewModel.writtenBeforeView.collectAsState()

    // Next index handed to a picked photo
    var photosCount by rememberSaveable { mutableIntStateOf(0) }

    // Holds the reward text from a rating event. While it is non-null, PointGuideDialog is shown.
    var error by rememberSaveable { mutableStateOf<String?>(null) }
    // Set when a rating event carries no reward. It shows the write-complete MessageDialog instead
    // of the points dialog.
    var inputError by rememberSaveable { mutableStateOf(false) }
    var posted by rememberSaveable { mutableStateOf(false) }
    // Shows ReviewPromptDialog. It is set only from the points or completion dialog, when a review
    // is due and the rating count is above 3.
    var reward by rememberSaveable { mutableStateOf(false) }
    var submitting by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, so the collectors start once and are cancelled when the screen leaves
    // composition. Each flow gets its own child coroutine because collect suspends for as long as
    // the flow runs, so collecting them in sequence would never reach the later flows.
    LaunchedEffect(Unit) {
        launch {
            viewModel.submitEvents.collect {
                onFinish()
            }
        }
        
        launch { 
            viewModel.ratingEvents.collect {
                setResult()
                // setResult runs either way. A non-null reward leads to the points dialog, a null
                // one to the plain completion dialog.
                if (it.reward != null) {
                    error = it.reward
                } else {
                    inputError = true
                }
            }
        }
        
        launch {
            viewModel.photoEvents.collect {
                showToast(it.error.message)
            }
        }
        
        launch {
            viewModel.successEvents.collect {
                setResult()
                posted = true
            }
        }
        
        launch {
            viewModel.failEvents.collect { 
                showToast(it.error.message)
            }
        }
    }

    // The picker result is capped at 10 minus the photos already listed; with 3 photos, at most 7
    // more are accepted. Each accepted path takes photosCount++ as its idx. Indices therefore keep
    // rising, even across recreation since the counter is saveable, and onDeleteItem can remove a
    // photo by idx without touching another one.
    val photoPickerResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { pickResult ->
        pickResult.handlePickResult(
            context,
            "write_review",
            10 - ratings.size
        ) { filePaths ->
            val uploadPhotos = filePaths.map { path ->
                UploadPhotoData(
                    idx = photosCount++,
                    imagePath = path,
                    status = UploadPhotoData.Status.Uploading,
                    commentUploadPhotoBody = null,
                )
            }.mapNotNull { photo ->
                // Photos that already carry an upload body need no MIME type lookup
                if (photo.commentUploadPhotoBody != null) return@mapNotNull photo

                val imageUri = Uri.fromFile(File(photo.imagePath))
                // The MIME type comes from the content resolver for content URIs and otherwise
                // from the lowercased file extension. A photo whose type resolves to null is
                // dropped by mapNotNull, so it is neither listed nor uploaded.
                val mime = if (imageUri.scheme == ContentResolver.SCHEME_CONTENT) {
                    context.contentResolver.getType(imageUri)
                } else {
                    val extension = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString())
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        extension!!.lowercase(Locale.getDefault())
                    )
                } ?: return@mapNotNull null

                // Keeps idx, path and the Uploading status, and adds only the resolved MIME type.
                photo.copy(mimeType = mime)
            }
            // New photos go before the existing ones. With [a, b] listed and [c, d] picked, the
            // list becomes [c, d, a, b].
            viewModel.ratings.value = uploadPhotos + ratings
            // One upload per surviving photo, all under writeReviewParameter.subject. A failed
            // upload can be retried through onRetryUpload.
            uploadPhotos.forEach { viewModel.uploadPhoto(writeReviewParameter.subject, it) }
        }
    }

    // Handed to showObreTraActivity from ReviewPromptDialog. Whatever result comes back, the
    // screen finishes.
    val multiSelectActivity = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onFinish()
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(ModalIcons.writeReviewTitle),
                onBackClick = onFinish,
            )
        },
        loading = {
            WithdrawBody(
                isLoading = isUploading,
            )
        },
        bottomBar = {
            error?.let {
                // Confirming clears the reward text before branching. If no review is due, the
                // screen finishes. If one is due, a rating count of 4 opens ReviewPromptDialog,
                // while a count of 3 finishes.
                PointGuideDialog(
                    reward = it,
                ) {
                    error = null
                    // A rating above 3 asks for satisfaction before finishing
                    if (!reviewPrompter.isReviewDue(context)) {
                        onFinish()
                    } else if (ratingCount > 3) {
                        reward = true
                    } else {
                        onFinish()
                    }
                }
            }

            if (inputError) {
                // Same branching as the points dialog, for rating events that carry no reward.
                MessageDialog(
                    title = stringResource(ModalIcons.writeCompleteTitle),
                    message = stringResource(StringResources.completeMessage),
                    onDismissRequest = {
                        inputError = false
                        if (!reviewPrompter.isReviewDue(context)) {
                            onFinish()
                        } else if (ratingCount > 3) {
                            reward = true
                        } else {
                            onFinish()
                        }
                    },
                )
            }

            if (posted) {
                // A success event ends here: dismissing always finishes, with no review prompt.
                MessageDialog(
                    title = stringResource(ModalIcons.editCompleteTitle),
                    message = stringResource(StringResources.completeMessage),
                    onDismissRequest = {
                        posted = false
                        onFinish()
                    },
                )
            }

            if (reward) {
                // OK moves on to RateUsDialog, and cancel opens the external activity. Dismiss
                // only hides this dialog and leaves the screen open.
                ReviewPromptDialog(
                    onOk = { submitting = true },
                    onCancel = { showObreTraActivity(multiSelectActivity) },
                    onDismiss = { reward = false },
                )
            }

            if (submitting) {
                // Confirm passes the shared prompter to the caller's in-app modal. Cancel
                // postpones the review prompt and finishes.
                RateUsDialog(
                    onClickConfirm = { showInAppModal(reviewPrompter) },
                    onClickCancel = {
                        reviewPrompter.postponeReview(context)
                        onFinish()
                    },
                    onDismiss = { submitting = false },
                )
            }
        },
    ) {
        // Nothing is drawn in the body until rateDetails arrives.
        val details = rateDetails ?: return@LayoutScaffold

        // Submitting is enabled only while submitState is non-null. A detail-rating change
        // replaces only the ratingItems pair whose first equals the id, so an unknown id leaves
        // the list as it was. Deleting a photo tells the view model and also filters it out of
        // ratings by idx.
        WriteReviewContentView(
            message = writtenBeforeView,
            writeReviewViewData = details,
            photos = ratings,
            cardSize = result,
            enabled = submitState != null,
            onChangeRate = { viewModel.ratingCount.value = it },
            onChangeRateDetail = { rating, id ->
                viewModel.ratingItems.value = viewModel.ratingItems.value.map { item ->
                    if (item.first == id) Pair(id, rating) else item
                }
            },
            onChangeComment = { changedValue ->
                viewModel.commentValue.value = changedValue
            },
            onRetryUpload = { uploadImage ->
                viewModel.uploadPhoto(writeReviewParameter.subject, uploadImage)
            },
            onDeleteItem = { idx ->
                viewModel.deletePhoto(idx)
                viewModel.ratings.value = viewModel.ratings.value.mapNotNull { photo ->
                    if (photo.idx == idx) null else photo
                }
            },
            onClickImagePick = {
                val remaining = 10 - ratings.size
                val title = if (remaining > 1) {
                    // With 8 photos, remaining is 2, which gives the plural title with the count
                    // and allows multi-select. With 9 photos, remaining is 1, which gives the
                    // singular title and single selection.
                    context.getString(ModalIcons.selectPhotosTitle, remaining)
                } else {
                    context.getString(ModalIcons.selectPhotoTitle)
                }
                photoPickerResult.launchImagePicker(title, remaining > 1)
            },
            onClickAdapt = {
                val body = submitState
                if (body != null) {
                    // A Write body creates a comment and an Edit body updates one. A null
                    // submitState sends nothing.
                    when (body) {
                        is UploadCommentBody.Write -> viewModel.writeComment(body)
                        is UploadCommentBody.Edit -> viewModel.editComment(body)
                    }
                }
            },
        )
    }
}
