/*
 * Renders a review section made of a rating summary, one review card, a full-width button that
 * leads to all reviews, and a report/block modal that appears on demand. The two public
 * composables build the same layout: one reads the summary and the review from a combined
 * ReviewsInfoViewData, and the other takes them as separate arguments. Taps on Like and on the dot
 * menu are sent through the remembered sign-in flag, and onRequestSignIn is called when the user
 * is not signed in. A dot-menu tap stores the review id in saveable state and raises a saveable
 * flag. While that flag is true, the modal is shown and its actions receive the stored id.
 */
package app.reviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import app.ui.edgetoedge.roundedBackground as roundedBorder
import review.data.ReviewViewData
import review.data.ReviewsInfoViewData
import review.data.ReviewsSummaryViewData
import app.typography.AppTheme
import ui.dialogs.reviewreport.ModalWithBlockReportActions

/**
 * Starts at 0L, so report or block never sees an id until a signed-in dot-menu tap has written
 * one.
 */
private fun createLongState(): MutableLongState = mutableLongStateOf(0L)

/**
 * Starts closed, so the modal stays hidden until handleDragRelease raises the flag.
 */
private fun createDialogState(): MutableState<Boolean> = mutableStateOf(false)

/**
 * Reading longValue inside a click lambda picks up the id current at click time, not the one
 * present at composition.
 */
private fun readLongValue(state: MutableLongState): Long = state.longValue

private fun writeLongValue(state: MutableLongState, value: Long) {
    state.longValue = value
}

/**
 * Used for both the sign-in state and the dialog flag.
 */
private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setDialogOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Only the modal's onDismiss reaches this, so dismissal is the one path that hides the dialog.
 */
private fun closeDialog(state: MutableState<Boolean>) {
    setDialogOpen(state, false)
}

/**
 * Sends the tap on if the user is signed in; otherwise it asks for sign-in and drops the like. For
 * example, when signed out, a tap on review 7 with isLiked=true calls only onRequestSignIn.
 */
private fun dispatchLikeOrSignIn(
    onClickLike: (Long, Boolean) -> Unit,
    onRequestSignIn: () -> Unit,
    isSignedIn: MutableState<Boolean>,
    offset: Long,
    isLiked: Boolean
) {
    return when {
        readFlag(isSignedIn) -> onClickLike(offset, isLiked)
        else -> onRequestSignIn()
    }
}

// Remembers the selected review id and opens the report dialog, or asks to sign in first.
private fun handleDragRelease(
    onRequestSignIn: () -> Unit,
    isSignedIn: MutableState<Boolean>,
    offsetState: MutableLongState,
    isPending: MutableState<Boolean>,
    offset: Long
) {
    // When the user is signed out, neither state is touched, so a previous id and the flag keep
    // their values.
    when {
        readFlag(isSignedIn) -> {
            // The id must be stored before the flag is raised; the modal's actions read this value
            // when they are clicked.
            writeLongValue(offsetState, offset)
            setFlag(isPending, true)
        }
        else -> onRequestSignIn()
    }
}

/**
 * Full-width tappable card. The click shape and the border share the 12.dp radius, so the ripple
 * matches the visible outline.
 */
@Composable
private fun ReviewsSummaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // Padding comes before the clickable modifier, so the 16/10 dp margin is outside the tap area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .clickableWithShape(shape = RoundedCornerShape(12.dp), onClick = onClick)
            .roundedBorder(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.border,
            )
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .align(Alignment.Center),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
    }
}

/**
 * Layout driven by one ReviewsInfoViewData. The dot-menu and Like taps are gated by sign-in
 * through the helpers above.
 */
@Composable
fun ReviewsInfoView(
    modifier: Modifier = Modifier,
    reviewsInfoViewData: ReviewsInfoViewData,
    forceVisible: Boolean = true,
    onRequestSignIn: () -> Unit,
    onClickReviewMore: (String) -> Unit,
    onClickSeeImageList: () -> Unit,
    onClickReviewPhoto: (ReviewViewData) -> Unit,
    onClickReport: (Long) -> Unit,
    onClickBlock: (Long) -> Unit,
    onClickEdit: ((Long) -> Unit)? = null,
    onClickDelete: ((Long) -> Unit)? = null,
    onClickImage: (Long, Boolean) -> Unit,
    onClickLike: (Long, Boolean) -> Unit,
) {
    // Read again on each tap through readFlag, so a change in sign-in state applies to the next
    // tap without rebuilding the lambdas.
    val isSignedIn = app.ui.utils.rememberSignInState()
    // rememberSaveable keeps the selected id and the dialog flag across activity recreation, so an
    // open modal stays tied to the same review.
    val offsetState: MutableLongState = rememberSaveable { createLongState() }
    val isDialogOpen: MutableState<Boolean> = rememberSaveable { createDialogState() }

    Column(
        modifier = modifier.fillMaxWidth().background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The average is shown only when forceVisible is true, and the progress indicator is
        // turned off. A photo tap passes its owning review upward.
        ReviewsSummaryView(
            viewData = reviewsInfoViewData.summary,
            showProgress = false,
            showAverage = forceVisible,
            onClickSeeImageList = onClickSeeImageList,
            onClickReviewPhoto = { photo -> onClickReviewPhoto(photo.review) }
        )
        // Signed in, a dot-menu tap on review 42 sets offsetState to 42 and opens the modal;
        // signed out, it only calls onRequestSignIn.
        ReviewView(
            viewData = reviewsInfoViewData.review,
            onRequestSignIn = onRequestSignIn,
            onClickDotMenu = { reviewId: Long ->
                handleDragRelease(
                    onRequestSignIn = onRequestSignIn,
                    isSignedIn = isSignedIn,
                    offsetState = offsetState,
                    isPending = isDialogOpen,
                    offset = reviewId,
                )
            },
            onClickProfile = onClickEdit,
            onClickName = onClickDelete,
            onClickImage = onClickImage,
            onClickLike = { index: Long, isLiked: Boolean ->
                dispatchLikeOrSignIn(
                    onClickLike = onClickLike,
                    onRequestSignIn = onRequestSignIn,
                    isSignedIn = isSignedIn,
                    offset = index,
                    isLiked = isLiked,
                )
            },
        )
        // The review id is turned into a String for onClickReviewMore; for example, 42L becomes
        // "42".
        ReviewsSummaryButton(
            text = reviewsInfoViewData.summary.reviewGoAllReviewText,
            onClick = { onClickReviewMore(reviewsInfoViewData.review.reviewId.toString()) }
        )
        Spacer(Modifier.height(20.dp))
    }
    // In this file only onDismiss clears the flag; onClickReport and onClickBlock leave it unchanged.
    if (isDialogOpen.value) {
        // Both actions pass the stored id, such as 42 from the example above, to the caller's
        // handlers.
        ModalWithBlockReportActions(
            onClickReport = { onClickReport(readLongValue(offsetState)) },
            onClickBlock = { onClickBlock(readLongValue(offsetState)) },
            onDismiss = { closeDialog(isDialogOpen) }
        )
    }
}

/**
 * Same layout and state handling as ReviewsInfoView, but the summary and the single review are
 * given separately. That lets the "all reviews" id come from a review that is not part of a
 * combined object.
 */
@Composable
fun ReviewsSummaryView(
    modifier: Modifier = Modifier,
    reviewsSummaryViewData: ReviewsSummaryViewData,
    reviewViewData: ReviewViewData,
    forceVisible: Boolean = true,
    onRequestSignIn: () -> Unit,
    onClickReviewMore: (String) -> Unit,
    onClickSeeImageList: () -> Unit,
    onClickReviewPhoto: (ReviewViewData) -> Unit,
    onClickReport: (Long) -> Unit,
    onClickBlock: (Long) -> Unit,
    onClickEdit: ((Long) -> Unit)? = null,
    onClickDelete: ((Long) -> Unit)? = null,
    onClickImage: (Long, Boolean) -> Unit,
    onClickLike: (Long, Boolean) -> Unit,
) {
    // The sign-in state and the two saveable states are separate per call site, so each instance
    // tracks its own selected review and modal.
    val isSignedIn = app.ui.utils.rememberSignInState()
    val offsetState: MutableLongState = rememberSaveable { createLongState() }
    val isDialogOpen: MutableState<Boolean> = rememberSaveable { createDialogState() }

    Column(
        modifier = modifier.fillMaxWidth().background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Uses the ReviewsSummaryView overload that takes viewData, not this function's own
        // parameters.
        ReviewsSummaryView(
            viewData = reviewsSummaryViewData,
            showProgress = false,
            showAverage = forceVisible,
            onClickSeeImageList = onClickSeeImageList,
            onClickReviewPhoto = { photo -> onClickReviewPhoto(photo.review) }
        )
        // The dot-menu and Like taps reuse the same sign-in-gated helpers as ReviewsInfoView.
        ReviewView(
            viewData = reviewViewData,
            onRequestSignIn = onRequestSignIn,
            onClickDotMenu = { reviewId: Long ->
                handleDragRelease(
                    onRequestSignIn = onRequestSignIn,
                    isSignedIn = isSignedIn,
                    offsetState = offsetState,
                    isPending = isDialogOpen,
                    offset = reviewId,
                )
            },
            onClickProfile = onClickEdit,
            onClickName = onClickDelete,
            onClickImage = onClickImage,
            onClickLike = { index: Long, isLiked: Boolean ->
                dispatchLikeOrSignIn(
                    onClickLike = onClickLike,
                    onRequestSignIn = onRequestSignIn,
                    isSignedIn = isSignedIn,
                    offset = index,
                    isLiked = isLiked,
                )
            },
        )
        // The button label comes from the summary, but the id passed to onClickReviewMore comes
        // from reviewViewData.
        ReviewsSummaryButton(
            text = reviewsSummaryViewData.reviewGoAllReviewText,
            onClick = { onClickReviewMore(reviewViewData.reviewId.toString()) }
        )
        Spacer(Modifier.height(20.dp))
    }
    // Only onDismiss resets this flag, so after report or block the modal stays visible until it
    // is dismissed.
    if (isDialogOpen.value) {
        ModalWithBlockReportActions(
            onClickReport = { onClickReport(readLongValue(offsetState)) },
            onClickBlock = { onClickBlock(readLongValue(offsetState)) },
            onDismiss = { closeDialog(isDialogOpen) }
        )
    }
}
