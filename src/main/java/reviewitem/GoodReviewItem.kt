package reviewitem

import databinding.GoodReviewContentBinding
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import reviewbinder.bind
import kr.co.belrato.waug.databinding.GoodReviewContentBinding as ReviewContentBinding

/**
 * Shows one review (e.g. the best review of a product) in this row, with the row marked as the top
 * review when [isBestReview]. Like and report ask for sign-in when signed out. For the member's
 * own review ([isMyReview] or the review's writer flag), edit goes to [onMoveNotReviewedReview] and
 * delete to [onSubmitNotReviewedReview] with the review id; the like count shows on others' reviews.
 */
fun GoodReviewContentBinding.setGoodReview(
    comment: CommentDTO,
    isBestReview: Boolean,
    isMyReview: Boolean,
    onRequestSignIn: () -> Unit,
    onClickLikeBtn: (CommentDTO) -> Unit,
    onSubmitNotReviewedReview: ((Long) -> Unit)?,
    onMoveNotReviewedReview: ((Long) -> Unit)?,
    onClickReport: (Long) -> Unit,
) {
    bind(
        binder = ReviewContentBinding.bind(root),
        data = comment,
        isTopItem = isBestReview,
        isCountVisible = !isMyReview,
        onRequestSignIn = onRequestSignIn,
        onLikeBtnClick = onClickLikeBtn,
        onDeleteBtnClick = { id -> onSubmitNotReviewedReview?.invoke(id) },
        onEditBtnClick = { id -> onMoveNotReviewedReview?.invoke(id) },
        onReportBtnClick = onClickReport,
    )
}
