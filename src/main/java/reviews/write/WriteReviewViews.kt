/*
 * Builds the scrollable review-writing screen from top to bottom: an optional notice, the overall
 * rating, one detail rating per entry in the form's rates, a comment field, photos, an optional
 * card-size section and a submit button. All data comes from the caller, and every user action
 * goes back out through the lambda parameters, so the caller updates the form and photos and
 * recomposes. The only local state is the flag that hides the message dialog.
 */
package reviews.write

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.core.model.body.comments.UploadPhotoData
import model.CardSize
import model.CommentWriteForm
import resources.R
import review.card.CardSizeContent
import review.input.ReviewCommentInputView
import photos.ReviewPhotosView
import app.typography.AppTheme

@Composable
fun Divider(modifier: Modifier = Modifier) {
    // Inset 16dp on each side, unlike the full-width 10dp separator drawn above the card-size
    // section.
    HorizontalDivider(
        modifier = modifier.padding(horizontal = 16.dp),
        color = AppTheme.colors.line.divider
    )
}

/**
 * The enabled flag affects only the submit button; ratings, comment and photo inputs stay active.
 */
@Composable
fun WriteReviewContentView(
    modifier: Modifier = Modifier,
    message: String?,
    writeReviewViewData: CommentWriteForm,
    photos: List<UploadPhotoData>,
    cardSize: CardSize?,
    enabled: Boolean,
    onChangeRate: (Int) -> Unit,
    onChangeRateDetail: (rate: Int, index: Int) -> Unit,
    onChangeComment: (String) -> Unit,
    onRetryUpload: (UploadPhotoData) -> Unit,
    onDeleteItem: (Int) -> Unit,
    onClickImagePick: () -> Unit,
    onClickAdapt: () -> Unit,
) {
    // The whole form scrolls as one column; its scroll position is remembered but not saved the
    // way the dialog flag is.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null message hides both this notice block and the dialog below; a non-null one shows
        // the same text in both.
        message?.let {
            app.ui.components.BulletTextView(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .background(color = AppTheme.palette.noticeBackground, shape = RoundedCornerShape(12.dp))
                    .padding(16.dp),
                type = app.ui.components.TextStyleType.Body3R22, text = message
            )
        }
        ui.rating.RatingContent(ratingData = writeReviewViewData.goods, onChangeRate = onChangeRate)
        Divider()
        // Each detail callback captures its entry's index, so picking 4 on the entry whose index
        // is 2 calls onChangeRateDetail(4, 2).
        writeReviewViewData.rates.forEach { rate ->
            ui.rating.RatingDetailContent(ratingDetail = rate, onChangeRate = {
                onChangeRateDetail(it, rate.index)
            })
            Divider()
        }
        // Only the text of the field's value is forwarded; initValue seeds the field from the
        // form.
        ReviewCommentInputView(initValue = writeReviewViewData.comment, hint = writeReviewViewData.commentLabel, onChangeValue = { onChangeComment(it.text) })
        Divider()
        ReviewPhotosView(title = writeReviewViewData.photoMessage, photos = photos, onRetryUpload = onRetryUpload,
            onDeleteItem = onDeleteItem, onClickImagePick = onClickImagePick)
        cardSize?.let {
            HorizontalDivider(thickness = 10.dp, color = AppTheme.colors.line.divider)
            CardSizeContent(cardSize = it)
        }
        app.ui.button.ActionButton2(modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp).fillMaxWidth(), enabled = enabled, text = writeReviewViewData.buttonText,
            size = button.ButtonSize.Large, onClick = onClickAdapt)
    }
    // Starts true and survives configuration changes; once dismissed it stays false, so a later
    // non-null message does not reopen the dialog.
    var error by rememberSaveable { mutableStateOf(true) }
    if (message != null && error) {
        app.ui.dialogs.MessageDialog(message = message, confirmText = stringResource(id = R.string.dialog_ok), onDismissRequest = { error = false })
    }
}
