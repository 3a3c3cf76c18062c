/*
 * Fills one goods review row from a CommentDTO and connects its buttons to the caller's callbacks.
 * It keeps no state of its own, so every value shown comes from the DTO passed on each call. Each
 * bind sets new listeners, which replace those left by the row's previous review.
 */
package reviewbinder

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.databinding.GoodReviewContentBinding

/**
 * Shows one goods review in [binder]: the top mark when [isTopItem], writer, date, rate, option,
 * text and photos, and the like count when [isCountVisible]. The writer of the review gets edit
 * and delete, everyone else report; like and report ask for sign-in first when signed out.
 */
fun bind(
    binder: GoodReviewContentBinding,
    data: CommentDTO,
    isTopItem: Boolean,
    isCountVisible: Boolean,
    onRequestSignIn: () -> Unit,
    onLikeBtnClick: (CommentDTO) -> Unit,
    onDeleteBtnClick: (Long) -> Unit,
    onEditBtnClick: (Long) -> Unit,
    onReportBtnClick: (Long) -> Unit,
) {
    binder.run {
        val context = root.context
        tvTop.isVisible = isTopItem
        tvName.text = data.memberName
        tvDate.text = DateTimeUtils.format(
            data.regDateLocalDateTime,
            context.getString(StringResources.yearDotMonthDotDateFormat)
        )
        ratingReview.rating = data.commentRate.toFloat()
        // An empty option title hides the option line instead of leaving a blank gap.
        tvOption.isVisible = data.optionTitle.isNotEmpty()
        tvOption.text = data.optionTitle
        tvComment.text = data.convertedCommentMsg
        photos.setCommentPhotos(data.commentImages)

        // The button and the count share one colour. Nothing here changes the count or the colour
        // on tap, so they change only when the caller binds a new DTO.
        val likeColor = ContextCompat.getColor(context, if (data.isLiked) ColorRes.text_selected else ColorRes.text_default)
        btnLike.setTextColor(likeColor)
        tvLikeCount.setTextColor(likeColor)
        tvLikeCount.isVisible = isCountVisible
        tvLikeCount.text = data.likeCount.toString()
        btnLike.setOnClickListener {
            // The sign-in state is checked on each tap, not at bind time, so a member who signs in
            // later can like without a rebind.
            if (AuthManager.isSignedOut(context)) {
                onRequestSignIn()
            } else {
                onLikeBtnClick(data)
            }
        }

        // Edit and delete show only for the writer, and report only for others. Edit and delete
        // skip the sign-in check that report makes.
        btnEdit.isVisible = data.isWriter
        btnDelete.isVisible = data.isWriter
        btnReport.isVisible = !data.isWriter
        btnEdit.setOnClickListener { onEditBtnClick(data.id) }
        btnDelete.setOnClickListener { onDeleteBtnClick(data.id) }
        btnReport.setOnClickListener {
            if (AuthManager.isSignedOut(context)) {
                onRequestSignIn()
            } else {
                onReportBtnClick(data.id)
            }
        }
    }
}
