/*
 * Wraps the view model's blind-comment request as a (Long) -> Unit callback that forwards the
 * comment id.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

class BlindCommentAdapter(private val viewModel: AccommodationDetailViewModel) : (Long) -> Unit {
    override fun invoke(commentId: Long) {
        viewModel.requestBlindComment(commentId)
    }
}
